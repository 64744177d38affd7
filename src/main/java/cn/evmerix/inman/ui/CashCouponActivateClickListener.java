/*
 * Opens the cash coupon activation screen on click, building an explicit intent from the coupon
 * activity's mContext field and starting it through that activity.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class CashCouponActivateClickListener implements View.OnClickListener {

    final CashCouponActivity activity;

    CashCouponActivateClickListener(CashCouponActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        Intent intent = new Intent(activity.mContext, ActivateCashCouponActivity.class);
        activity.startActivity(intent);
    }

}
