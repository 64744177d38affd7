/*
 * Back button handler for the cash coupon screen: each click finishes the CashCouponActivity held
 * since construction, whichever view was clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class CashCouponBackListener implements View.OnClickListener {

    final CashCouponActivity activity;

    CashCouponBackListener(CashCouponActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        activity.finish();
    }

}
