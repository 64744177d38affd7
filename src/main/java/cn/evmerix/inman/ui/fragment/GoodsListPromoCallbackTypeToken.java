/*
 * Gson type token that keeps List<GoodsListBean> as its generic type for parsing, and holds the
 * GoodsListPromoFragment.ProductListHandler passed to its constructor.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.GoodsListBean;

import java.util.List;

class GoodsListPromoCallbackTypeToken extends com.google.gson.reflect.TypeToken<List<GoodsListBean>> {
    final GoodsListPromoFragment.ProductListHandler callback;

    GoodsListPromoCallbackTypeToken(GoodsListPromoFragment.ProductListHandler goodsListPromoLoadCallback) {
        this.callback = goodsListPromoLoadCallback;
    }
}
