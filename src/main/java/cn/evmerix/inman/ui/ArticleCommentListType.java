package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.ArticleCommentBean;

import java.util.List;

/**
 * Type holder for deserializing the article comment list.
 */
class ArticleCommentListType extends com.a.a.m.r<List<ArticleCommentBean>> {

    final ArticleActivity.CommentListCallback callback;

    ArticleCommentListType(ArticleActivity.CommentListCallback callback) {

        super();
        this.callback = callback;
    }

}
