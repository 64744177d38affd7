/*
 * Finishes the ShippingActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShippingCloseListener implements OnClickListener {

	final ShippingActivity activity;

	ShippingCloseListener(ShippingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
