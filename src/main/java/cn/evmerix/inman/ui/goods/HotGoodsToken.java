/*
 * Gson type token describing List<HotGoodsBean>, for parsing a JSON array into a typed list.
 */
package cn.evmerix.inman.ui.goods;

import cn.evmerix.inman.bean.HotGoodsBean;

import java.util.List;

class HotGoodsToken extends com.google.gson.reflect.TypeToken<List<HotGoodsBean>> {
    final HotGoodsActivity.ProductListCallback adapter;

    HotGoodsToken(HotGoodsActivity.ProductListCallback adapter) {
        this.adapter = adapter;
    }
}
