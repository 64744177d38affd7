/*
 * A second Gson type token for List of LocalPhotoBean, capturing the same type as
 * ArticleLocalPhotoListType and holding the given activity.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocalPhotoBean;

import java.util.List;

class ArticleLocalPhotoListTypeAlt extends com.google.gson.reflect.TypeToken<List<LocalPhotoBean>> {

    final ArticleActivity activity;

    ArticleLocalPhotoListTypeAlt(ArticleActivity context) {

        super();
        this.activity = context;
    }

}
