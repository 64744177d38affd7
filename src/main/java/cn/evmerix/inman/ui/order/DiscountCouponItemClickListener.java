/*
 * Makes the tapped discount coupon the only selected one, asks the server to activate its voucher
 * for the cart items in shopCartIds, refreshes the list, and finishes the screen 250 ms later.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;
import android.widget.AdapterView;

import cn.evmerix.inman.api.ApiRequests;

class DiscountCouponItemClickListener implements
        AdapterView.OnItemClickListener {
    final SelectDiscountCouponActivity activity;

    DiscountCouponItemClickListener(SelectDiscountCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        for (int j = 0; j < activity.coupons.size(); j++) {
            activity.coupons.get(j).isSelete = false;
        }
        // position includes header views, so with one header a tap at position 2 maps to
        // coupons.get(1).
        int realPosition = position
                - activity.listView.getHeaderViewsCount();
        activity.coupons.get(realPosition).isSelete = true;
        // The activation reply goes to SelectCouponCallback; the delayed finish is scheduled right
        // after this call whatever that reply turns out to be.
        ApiRequests.activateVoucher(activity.mContext,
                activity.coupons.get(realPosition).card_sn, activity.shopCartIds,
                activity.new SelectCouponCallback(activity.mContext));
        activity.adapter.notifyDataSetChanged();

        activity.listView.postDelayed(new SelectDiscountCouponDelayedFinishRunnable(this), 250);
    }
}
