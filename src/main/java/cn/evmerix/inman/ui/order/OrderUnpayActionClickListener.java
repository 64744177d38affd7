/*
 * Routes the action button's click to the unpaid order screen's cancel dialog; the listener itself
 * changes nothing.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class OrderUnpayActionClickListener implements View.OnClickListener {
    final OrderUnpayDetailActivity activity;

    OrderUnpayActionClickListener(OrderUnpayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
