/*
 * Cancels the order whose number was fixed at construction, not read from the activity at click
 * time, once the dialog is confirmed. The same number goes to the request and to
 * CancelOrderCallback.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class OrderDetailSnConfirmListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final String orderSn;

    OrderDetailSnConfirmListener(OrderDetailActivity activity, String orderSn) {
        this.activity = activity;
        this.orderSn = orderSn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addRequestHandle(ApiRequests.cancelOrder(activity.mContext,
                orderSn, activity.new CancelOrderCallback(activity.mContext, orderSn)));
    }
}
