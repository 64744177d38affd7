/*
 * Reports a tap on the delete button to the host's onDeleteClick with the bound comment's id and
 * row position; getView attaches it only on the selfPosition row when the signed-in user wrote the
 * comment.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.bean.ArticleCommentBean;

class DeleteClickListener2 implements View.OnClickListener {
    final ArticleCommentBean comment;
    final int position;
    final CommentAdapter2 outer;

    DeleteClickListener2(CommentAdapter2 adapter, ArticleCommentBean bean, int pos) {
        super();
        outer = adapter;
        comment = bean;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        outer.commentListener.onDeleteClick(comment.comment_id, position);
    }
}
