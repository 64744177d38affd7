/*
 * Reports a tap on a row's plain like button to the host's onLikeClick, with the comment id and
 * row position captured when getView bound the row.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.bean.ArticleCommentBean;

class LikeClickListener implements View.OnClickListener {
    final ArticleCommentBean comment;
    final int position;
    final CommentAdapter2 outer;

    LikeClickListener(CommentAdapter2 adapter, ArticleCommentBean bean, int pos) {
        super();
        outer = adapter;
        comment = bean;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        outer.commentListener.onLikeClick(comment.comment_id, position);
    }
}
