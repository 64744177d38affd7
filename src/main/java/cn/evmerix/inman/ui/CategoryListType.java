/*
 * Gson type token that captures List of CategoryBean and keeps the category activity passed to its
 * constructor.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.CategoryBean;

import java.util.List;

class CategoryListType extends com.google.gson.reflect.TypeToken<List<CategoryBean>> {

    final CategoryActivity activity;

    CategoryListType(CategoryActivity context) {

        super();
        this.activity = context;
    }

}
