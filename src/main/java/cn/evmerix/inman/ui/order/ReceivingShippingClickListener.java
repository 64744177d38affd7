/*
 * Click handler on the order receiving screen that opens ShippingActivity for the order being
 * received.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.ShippingActivity;

class ReceivingShippingClickListener implements View.OnClickListener {
    final OrderReceivingActivity activity;

    ReceivingShippingClickListener(OrderReceivingActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, ShippingActivity.class);
        // orderSn is read from the activity at click time and passed under the key
        // extras_order_sn.
        intent.putExtra("extras_order_sn", activity.orderSn);
        activity.startActivity(intent);
    }
}
