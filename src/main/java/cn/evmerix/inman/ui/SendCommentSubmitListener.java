/*
 * Calls confirmDiscard on the SendGoogsCommentActivity when the view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SendCommentSubmitListener implements OnClickListener {

	final SendGoogsCommentActivity activity;

	SendCommentSubmitListener(SendGoogsCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDiscard();
	}

}
