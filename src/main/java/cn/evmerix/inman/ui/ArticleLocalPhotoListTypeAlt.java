package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocalPhotoBean;

import java.util.List;

/**
 * A second type holder for List<LocalPhotoBean>, bound to ArticleActivity.
 */
class ArticleLocalPhotoListTypeAlt extends com.a.b.c.a_2<List<LocalPhotoBean>> {

    final ArticleActivity activity;

    ArticleLocalPhotoListTypeAlt(ArticleActivity context) {

        super();
        this.activity = context;
    }

}
