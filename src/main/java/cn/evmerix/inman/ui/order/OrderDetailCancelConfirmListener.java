/*
 * On the dialog's confirm button, sends a cancel request for the screen's current orderSn and
 * registers its handle with the activity; CancelOrderCallback handles the reply.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class OrderDetailCancelConfirmListener implements
        DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailCancelConfirmListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addRequestHandle(ApiRequests.cancelOrder(activity.mContext,
                activity.orderSn, activity.new CancelOrderCallback(activity.mContext, activity.orderSn)));
    }
}
