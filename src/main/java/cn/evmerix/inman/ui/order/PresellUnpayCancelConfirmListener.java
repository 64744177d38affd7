/*
 * Runs when the user confirms cancelling an unpaid presell order; it takes the activity and order
 * number from the click listener that opened the dialog.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class PresellUnpayCancelConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PresellUnpayCancelClickListener parent;

    PresellUnpayCancelConfirmListener(PresellUnpayCancelClickListener listener) {
        parent = listener;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The request handle is registered with the activity, and the activity's own
        // CancelOrderHandler receives the server's answer.
        parent.activity.addRequestHandle(ApiRequests.cancelOrder(parent.activity.mContext,
                parent.orderSn, parent.activity.new CancelOrderHandler(parent.activity.mContext, parent.orderSn)));
    }
}
