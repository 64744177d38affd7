/*
 * Gson type token that keeps List<GoodsListBean> as its generic type for parsing, and holds the
 * GoodsLisKeyWordtFragment.KeywordProductCallback it was created with.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.GoodsListBean;

import java.util.List;

class KeywordProductListType extends com.google.gson.reflect.TypeToken<List<GoodsListBean>> {
    final GoodsLisKeyWordtFragment.KeywordProductCallback callback;

    KeywordProductListType(GoodsLisKeyWordtFragment.KeywordProductCallback callback) {

        this.callback = callback;
    }
}
