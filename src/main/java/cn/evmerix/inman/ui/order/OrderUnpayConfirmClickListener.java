/*
 * Runs the unpaid order screen's cancelOrder when this dialog button is pressed; the listener
 * hands all the work to that method.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

class OrderUnpayConfirmClickListener implements
        DialogInterface.OnClickListener {
    final OrderUnpayDetailActivity activity;

    OrderUnpayConfirmClickListener(OrderUnpayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelOrder();
    }
}
