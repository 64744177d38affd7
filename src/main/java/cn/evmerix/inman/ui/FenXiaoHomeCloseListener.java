/*
 * Click handler that finishes the distribution home activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class FenXiaoHomeCloseListener implements View.OnClickListener {

	final FenXiaoHomeActivity activity;

	FenXiaoHomeCloseListener(FenXiaoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
