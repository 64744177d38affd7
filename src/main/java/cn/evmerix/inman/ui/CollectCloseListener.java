/*
 * Click handler that finishes the collection activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class CollectCloseListener implements View.OnClickListener {

	final CollectActivity activity;

	CollectCloseListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
