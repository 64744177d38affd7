/*
 * Click handler that opens the discount-coupon activation screen for a result, so
 * DiscountCouponActivity gets the outcome back under REQUEST_CODE_COUPON.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class DiscountCouponActivateListener implements View.OnClickListener {

	final DiscountCouponActivity activity;

	DiscountCouponActivateListener(DiscountCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, ActivateDiscountCouponActivity.class);
		activity.startActivityForResult(intent, DiscountCouponActivity.REQUEST_CODE_COUPON);

	}

}
