/*
 * Submit-button handler that runs the feedback activity's submit() on each tap.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}

}
