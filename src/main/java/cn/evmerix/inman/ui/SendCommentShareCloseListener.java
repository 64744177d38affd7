/*
 * Finishes the SendGoodsCommentShareActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SendCommentShareCloseListener implements OnClickListener {

	final SendGoodsCommentShareActivity activity;

	SendCommentShareCloseListener(SendGoodsCommentShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
