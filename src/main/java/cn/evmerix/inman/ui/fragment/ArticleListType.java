/*
 * Gson type token whose subclassing keeps List<ArticleBean> as its generic type for parsing, and
 * which holds a BroadcastFragment.ArticleListCallback.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.ArticleBean;

import java.util.List;

class ArticleListType extends com.google.gson.reflect.TypeToken<List<ArticleBean>> {
    final BroadcastFragment.ArticleListCallback fragment;

    ArticleListType(BroadcastFragment.ArticleListCallback broadcastLoadCallback) {
        this.fragment = broadcastLoadCallback;
    }
}
