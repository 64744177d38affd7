/*
 * Gson type token for List of CategoryBean that keeps a category list callback where
 * CategoryListType keeps the activity.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.CategoryBean;

import java.util.List;

class CategoryListTypeAlt extends com.google.gson.reflect.TypeToken<List<CategoryBean>> {

    final CategoryActivity.CategoryListCallback callback;

    CategoryListTypeAlt(CategoryActivity.CategoryListCallback callback) {

        super();
        this.callback = callback;
    }

}
