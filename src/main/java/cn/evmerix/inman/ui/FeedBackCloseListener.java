/*
 * Click handler that finishes the feedback activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackCloseListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
