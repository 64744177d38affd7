/*
 * Handles the comment button in the operate area, passing the bound comment's id, its author's
 * name and the row position to the host's onReplyClick.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.bean.ArticleCommentBean;

class ReplyClickListener implements View.OnClickListener {
    final ArticleCommentBean comment;
    final int position;
    final CommentAdapter2 outer;

    ReplyClickListener(CommentAdapter2 adapter, ArticleCommentBean bean, int pos) {
        super();
        outer = adapter;
        comment = bean;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        outer.commentListener.onReplyClick(comment.comment_id, comment.user_name, position);
    }
}
