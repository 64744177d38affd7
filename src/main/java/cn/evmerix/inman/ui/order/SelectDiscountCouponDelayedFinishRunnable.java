/*
 * Runs after the delay posted by DiscountCouponItemClickListener. It serializes the activity's
 * coupons list with Gson into extras_discount_coupon_beans, sets it as an OK result and closes the
 * screen.
 */
package cn.evmerix.inman.ui.order;

import android.app.Activity;
import android.content.Intent;

class SelectDiscountCouponDelayedFinishRunnable implements Runnable {
    final DiscountCouponItemClickListener parent;

    SelectDiscountCouponDelayedFinishRunnable(DiscountCouponItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Intent i = new Intent();
        i.putExtra("extras_discount_coupon_beans", new com.google.gson.Gson().toJson(parent.activity.coupons));
        parent.activity.setResult(Activity.RESULT_OK, i);
        parent.activity.finish();
    }
}
