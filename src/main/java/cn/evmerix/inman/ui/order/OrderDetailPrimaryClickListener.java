/*
 * Routes a click on the primary button to the activity's confirm-receipt dialog; the listener does
 * nothing else.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class OrderDetailPrimaryClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailPrimaryClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmReceiptDialog();
    }
}
