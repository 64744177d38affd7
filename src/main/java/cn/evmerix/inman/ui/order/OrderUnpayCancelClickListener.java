/*
 * Dialog button listener whose onClick does no work, so pressing that button leaves the unpaid
 * order untouched.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

class OrderUnpayCancelClickListener implements
        DialogInterface.OnClickListener {
    final OrderUnpayDetailActivity activity;

    OrderUnpayCancelClickListener(OrderUnpayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
