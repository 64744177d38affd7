/*
 * Gson type token for List<CategoryBean>, created for each parse in the category load callback to
 * give Gson the element type.
 */
package cn.evmerix.inman.ui.goods;

import cn.evmerix.inman.bean.CategoryBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewGoodCategoryToken extends TypeToken<List<CategoryBean>> {
    final NewGoodCategoryLoadCallback callback;

    NewGoodCategoryToken(NewGoodCategoryLoadCallback callback) {
        this.callback = callback;
    }
}
