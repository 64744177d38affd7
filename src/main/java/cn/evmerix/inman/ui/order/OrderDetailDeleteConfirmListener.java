/*
 * Sends the delete request for the detail screen's orderSn once the user confirms, reaching the
 * activity through the click listener that built the dialog. DeleteOrderCallback gets the same
 * order number for handling the reply.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class OrderDetailDeleteConfirmListener implements
        DialogInterface.OnClickListener {
    final OrderDetailDeleteClickListener parent;

    OrderDetailDeleteConfirmListener(OrderDetailDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.addRequestHandle(ApiRequests.deleteOrder(parent.activity.mContext,
                parent.activity.orderSn, parent.activity.new DeleteOrderCallback(parent.activity.mContext,
                        parent.activity.orderSn)));
    }
}
