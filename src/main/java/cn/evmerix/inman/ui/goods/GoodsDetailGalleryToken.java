/*
 * Gson type token for List<GoodsDetailBean.Gallery>; its getType() lets Gson build a typed gallery
 * list from a JSON array.
 */
package cn.evmerix.inman.ui.goods;

import cn.evmerix.inman.bean.GoodsDetailBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GoodsDetailGalleryToken extends TypeToken<List<GoodsDetailBean.Gallery>> {
    final GoodsDetailImageFragment fragment;

    GoodsDetailGalleryToken(GoodsDetailImageFragment fragment) {
        this.fragment = fragment;
    }
}
