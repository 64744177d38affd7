/*
 * Hands Gson the full type List<CommentNearBean>: this named subclass fixes TypeToken's type
 * argument, so the element type survives erasure and can be read at runtime.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.CommentNearBean;

import java.util.List;

// 利用专有的内部类声明来去除CommentNearList的泛型
/* package */class CommentNearTypeToken extends com.google.gson.reflect.TypeToken<List<CommentNearBean>> {
    final NearFragment.NearCommentListCallback owner;

    /* package */CommentNearTypeToken(NearFragment.NearCommentListCallback owner) {
        this.owner = owner;
    }
}
