/*
 * Opens the shipping screen for the current order by passing orderSn as extras_order_sn; it works
 * from the order number alone, so it needs no loaded order details.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.ShippingActivity;

class OrderDetailShippingClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailShippingClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, ShippingActivity.class);
        intent.putExtra("extras_order_sn", activity.orderSn);
        activity.startActivity(intent);
    }
}
