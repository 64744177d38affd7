/*
 * Gson type token that keeps List<CategoryBean> as its generic type for parsing, and holds the
 * CategoryFragment.CategoryListCallback it was created with.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.CategoryBean;

import java.util.List;

class CategoryListType extends com.google.gson.reflect.TypeToken<List<CategoryBean>> {
    final CategoryFragment.CategoryListCallback fragment;

    CategoryListType(CategoryFragment.CategoryListCallback categoryLoadCallback) {
        this.fragment = categoryLoadCallback;
    }
}
