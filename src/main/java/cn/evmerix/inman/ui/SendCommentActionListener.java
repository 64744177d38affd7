/*
 * Asks the SendGoogsCommentActivity to validate and submit the comment when clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SendCommentActionListener implements OnClickListener {

	final SendGoogsCommentActivity activity;

	SendCommentActionListener(SendGoogsCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSubmit();
	}

}
