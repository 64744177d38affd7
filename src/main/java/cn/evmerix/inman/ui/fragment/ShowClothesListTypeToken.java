/*
 * Gson type token that keeps List<ShowClothesCollectionsListBean> as its generic type for parsing,
 * and holds the ShowClothesCollectionsFragment.LoadShareListTask passed to its constructor.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.ShowClothesCollectionsListBean;

import java.util.List;

class ShowClothesListTypeToken extends com.google.gson.reflect.TypeToken<List<ShowClothesCollectionsListBean>> {
    final ShowClothesCollectionsFragment.LoadShareListTask fragment;

    ShowClothesListTypeToken(ShowClothesCollectionsFragment.LoadShareListTask showClothesLoadCallback) {
        this.fragment = showClothesLoadCallback;
    }
}
