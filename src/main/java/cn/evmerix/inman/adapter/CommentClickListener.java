/*
 * Passes a tap on a row's comment button to the host's onCommentClick, with the row position
 * captured when getView bound the row.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final int position;
    final CommentAdapter2 outer;

    CommentClickListener(CommentAdapter2 adapter, int pos) {
        super();
        outer = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        outer.commentListener.onCommentClick(position);
    }
}
