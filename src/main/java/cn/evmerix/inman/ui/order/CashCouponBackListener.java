/*
 * Closes the cash-coupon selection screen on click; this listener sets no result of its own before
 * finishing.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class CashCouponBackListener implements View.OnClickListener {
    final SelectCashCouponActivity activity;

    CashCouponBackListener(SelectCashCouponActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
