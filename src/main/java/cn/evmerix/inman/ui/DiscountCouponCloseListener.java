/*
 * Click handler that finishes the discount coupon activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class DiscountCouponCloseListener implements View.OnClickListener {

	final DiscountCouponActivity activity;

	DiscountCouponCloseListener(DiscountCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
