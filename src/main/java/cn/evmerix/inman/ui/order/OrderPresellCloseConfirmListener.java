/*
 * On confirmation, sends the delete request for the screen's orderSn2. It passes itself and the
 * dialog to OrderPresellCloseCallback, which dismisses the dialog and closes the screen when the
 * reply succeeds.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class OrderPresellCloseConfirmListener implements
        DialogInterface.OnClickListener {
    final OrderPresellCloseDetailActivity activity;

    OrderPresellCloseConfirmListener(OrderPresellCloseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiRequests.deleteOrder(activity.mContext,
                activity.orderSn2,
                new OrderPresellCloseCallback(this, activity.mContext, dialog));
    }
}
