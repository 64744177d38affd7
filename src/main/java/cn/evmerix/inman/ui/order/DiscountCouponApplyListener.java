/*
 * Hands a click on its view to the selection screen's submitCardSn, which performs all the work.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class DiscountCouponApplyListener implements View.OnClickListener {
    final SelectDiscountCouponActivity activity;

    DiscountCouponApplyListener(SelectDiscountCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitCardSn();
    }
}
