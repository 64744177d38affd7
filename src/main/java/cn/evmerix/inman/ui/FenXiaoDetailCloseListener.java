/*
 * Click handler that finishes the distribution detail activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class FenXiaoDetailCloseListener implements View.OnClickListener {

	final FenXiaoDetailActivity activity;

	FenXiaoDetailCloseListener(FenXiaoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
