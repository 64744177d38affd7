/*
 * Closes the coupon activation screen: a click finishes the ActivateDiscountCouponActivity that
 * was passed in.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ActivateCouponCloseListener implements OnClickListener {

	final ActivateDiscountCouponActivity activity;

	ActivateCouponCloseListener(ActivateDiscountCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
