/*
 * Handles the like button in the operate area shown on the selfPosition row, calling the same
 * onLikeClick as LikeClickListener with the bound comment's id and row position.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.bean.ArticleCommentBean;

class PraiseClickListener implements View.OnClickListener {
    final ArticleCommentBean comment;
    final int position;
    final CommentAdapter2 outer;

    PraiseClickListener(CommentAdapter2 adapter, ArticleCommentBean bean, int pos) {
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
