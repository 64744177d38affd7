/*
 * Finishes the PointStoreSubmitActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PointStoreSubmitCloseListener implements OnClickListener {

	final PointStoreSubmitActivity activity;

	PointStoreSubmitCloseListener(PointStoreSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
