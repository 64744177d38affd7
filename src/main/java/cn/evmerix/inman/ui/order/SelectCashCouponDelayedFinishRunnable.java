/*
 * Runs after the delay posted by CashCouponItemClickListener. It serializes the activity's
 * couponBeans as they stand at run time with Gson, sets that JSON as an OK result and finishes the
 * screen.
 */
package cn.evmerix.inman.ui.order;

import android.app.Activity;
import android.content.Intent;

class SelectCashCouponDelayedFinishRunnable implements Runnable {
    final CashCouponItemClickListener parent;

    SelectCashCouponDelayedFinishRunnable(CashCouponItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Intent i = new Intent();
        i.putExtra("extras_cash_coupon_beans", new com.google.gson.Gson().toJson(parent.activity.couponBeans));
        parent.activity.setResult(Activity.RESULT_OK, i);
        parent.activity.finish();
    }
}
