/*
 * Gson type token that captures the generic type List of ArticleCommentBean, so Gson can build a
 * typed comment list; it also keeps the callback passed to its constructor.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.ArticleCommentBean;

import java.util.List;

class ArticleCommentListType extends com.google.gson.reflect.TypeToken<List<ArticleCommentBean>> {

    final ArticleActivity.CommentListCallback callback;

    ArticleCommentListType(ArticleActivity.CommentListCallback callback) {

        super();
        this.callback = callback;
    }

}
