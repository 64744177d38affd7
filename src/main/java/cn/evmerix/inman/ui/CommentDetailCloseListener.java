/*
 * Click handler that finishes the comment detail activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class CommentDetailCloseListener implements View.OnClickListener {

	final CommentDetailActivity activity;

	CommentDetailCloseListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
