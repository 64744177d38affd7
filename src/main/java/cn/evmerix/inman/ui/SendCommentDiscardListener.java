/*
 * Dialog button handler that finishes the SendGoogsCommentActivity when pressed.
 */
package cn.evmerix.inman.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SendCommentDiscardListener implements OnClickListener {

	final SendGoogsCommentActivity activity;

	SendCommentDiscardListener(SendGoogsCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
