/*
 * Clears the selection on every cash coupon, serializes the whole list to JSON with Gson and
 * returns it as an OK result before closing the selection screen.
 */
package cn.evmerix.inman.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CashCouponCancelListener implements View.OnClickListener {
    final SelectCashCouponActivity activity;

    CashCouponCancelListener(SelectCashCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        // The full list goes back rather than a flag, so the caller receives every coupon with
        // isSelete set to false.
        for (int j = 0; j < activity.couponBeans.size(); j++) {
            activity.couponBeans.get(j).isSelete = false;
        }
        i.putExtra("extras_cash_coupon_beans", new com.google.gson.Gson().toJson(activity.couponBeans));
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
