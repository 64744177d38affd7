/*
 * Captures List<ArticleBean> as a concrete superclass type argument, so Gson can learn the element
 * type at runtime despite erasure.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.ArticleBean;

import java.util.List;

// 利用专有的内部类声明来去除ArticleList的泛型
/* package */class PartyArticleListTypeToken extends com.google.gson.reflect.TypeToken<List<ArticleBean>> {
    final PartyFragment.ArticleListCallback owner;

    /* package */PartyArticleListTypeToken(PartyFragment.ArticleListCallback owner) {
        this.owner = owner;
    }
}
