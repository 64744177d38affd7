/*
 * Gson type token that keeps List<GoodsListBean> as its generic type for parsing, and holds the
 * GoodsListFragment.ProductListCallback passed to its constructor.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.GoodsListBean;

import java.util.List;

class ProductListType extends com.google.gson.reflect.TypeToken<List<GoodsListBean>> {
    final GoodsListFragment.ProductListCallback callback;

    ProductListType(GoodsListFragment.ProductListCallback callback) {
        this.callback = callback;
    }
}
