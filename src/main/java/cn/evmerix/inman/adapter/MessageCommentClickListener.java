/*
 * Opens the detail screen of a message's comment on a tap, passing the comment id and message id
 * as extras, then asks the adapter to mark the row read. The adapter, message and position are
 * fixed when the listener is made, so each listener stays bound to one row.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.UserMessageBean;
import cn.evmerix.inman.ui.CommentDetailActivity;

/**
 * Click handler for type 3 messages: opens the comment that was replied to, then marks the message
 * read.
 */
class MessageCommentClickListener implements View.OnClickListener {

    final UserMessageAdapter2 adapter;
    final UserMessageBean message;
    final int position;

    MessageCommentClickListener(UserMessageAdapter2 adapter, UserMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, CommentDetailActivity.class);
        intent.putExtra(CommentDetailActivity.EXTRA_COMMENT_ID, message.comment_id);
        intent.putExtra(CommentDetailActivity.EXTRA_MESSAGE_ID, message.message_id);
        adapter.context.startActivity(intent);

        // This runs right after startActivity returns, so the row is marked read while the detail
        // screen opens.
        adapter.markAsRead(position);
    }
}
