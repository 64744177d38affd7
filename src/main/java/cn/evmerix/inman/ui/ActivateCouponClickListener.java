/*
 * Forwards clicks on the coupon activation control to ActivateDiscountCouponActivity.submit, using
 * the activity it was built with.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ActivateCouponClickListener implements View.OnClickListener {
    final ActivateDiscountCouponActivity activity;

    ActivateCouponClickListener(ActivateDiscountCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();

    }
}
