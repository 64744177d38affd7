/*
 * Click handler that closes the order submit screen by finishing the activity passed in at
 * construction.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class OrderSubmitCloseListener implements View.OnClickListener {
    final OrderSubmitActivity activity;

    OrderSubmitCloseListener(OrderSubmitActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
