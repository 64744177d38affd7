/*
 * Closes the unpaid order detail screen on click; this listener sets no activity result before
 * finishing.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class OrderUnpayBackClickListener implements View.OnClickListener {
    final OrderUnpayDetailActivity activity;

    OrderUnpayBackClickListener(OrderUnpayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
