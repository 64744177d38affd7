/*
 * Clears the selection on every discount coupon, then asks the server to remove the voucher and
 * registers the request handle with the activity; CancelCouponCallback handles the reply.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

import cn.evmerix.inman.api.ApiRequests;

class DiscountCouponCancelListener implements View.OnClickListener {
    final SelectDiscountCouponActivity activity;

    DiscountCouponCancelListener(SelectDiscountCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int j = 0; j < activity.coupons.size(); j++) {
            activity.coupons.get(j).isSelete = false;
        }
        // The card number comes from the first coupon, so coupons must hold at least one entry or
        // get(0) throws.
        String cardSn = activity.coupons.get(0).card_sn;
        activity.addRequestHandle(ApiRequests.removeVoucher(activity.mContext, cardSn, activity.new CancelCouponCallback(activity.mContext)));
    }
}
