/*
 * Finishes the SaleServerActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SaleServerCloseListener implements OnClickListener {

	final SaleServerActivity activity;

	SaleServerCloseListener(SaleServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
