/*
 * Gson type token that keeps List<GoodsListBean> as its generic type for parsing, and holds the
 * GoodsListPromoFragment passed to its constructor.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.GoodsListBean;

import java.util.List;

class GoodsListPromoFragmentTypeToken extends com.google.gson.reflect.TypeToken<List<GoodsListBean>> {
    final GoodsListPromoFragment fragment;

    GoodsListPromoFragmentTypeToken(GoodsListPromoFragment goodsListPromoFragment) {
        this.fragment = goodsListPromoFragment;
    }
}
