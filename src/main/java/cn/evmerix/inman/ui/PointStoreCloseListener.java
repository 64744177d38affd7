/*
 * Click handler that finishes the point store activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class PointStoreCloseListener implements View.OnClickListener {

	final PointStoreActivity activity;

	PointStoreCloseListener(PointStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
