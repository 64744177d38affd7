/*
 * Click handler for the coupon activation screen's back control: each click finishes the
 * ActivateCashCouponActivity it was given, whichever view was clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ActivateCouponBackListener implements View.OnClickListener {

    final ActivateCashCouponActivity activity;

    ActivateCouponBackListener(ActivateCashCouponActivity context) {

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
