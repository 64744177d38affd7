/*
 * Opens the return list for the current order, passing only its order number; unlike the action
 * button, this path does not depend on loaded details or order status.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.view.View;

class OrderDetailReturnClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailReturnClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext,
                OrderReturnListActivity.class);
        intent.putExtra("extras_order_sn", activity.orderSn);
        activity.startActivity(intent);
    }
}
