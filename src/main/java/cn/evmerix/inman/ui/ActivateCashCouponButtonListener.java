/*
 * Click handler that forwards every tap on its view to the cash-coupon activity's submit().
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ActivateCashCouponButtonListener implements View.OnClickListener {

	final ActivateCashCouponActivity activity;

	ActivateCashCouponButtonListener(ActivateCashCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}

}
