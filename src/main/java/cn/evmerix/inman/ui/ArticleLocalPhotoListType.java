/*
 * Gson type token that captures the generic type List of LocalPhotoBean and keeps the article
 * activity given to its constructor.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocalPhotoBean;

import java.util.List;

class ArticleLocalPhotoListType extends com.google.gson.reflect.TypeToken<List<LocalPhotoBean>> {

    final ArticleActivity activity;

    ArticleLocalPhotoListType(ArticleActivity context) {

        super();
        this.activity = context;
    }

}
