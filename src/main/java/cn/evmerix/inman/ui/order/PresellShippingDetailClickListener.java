/*
 * Click handler on the presell shipping detail screen that opens ShippingActivity for the order
 * that screen shows.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.ShippingActivity;

class PresellShippingDetailClickListener implements View.OnClickListener {
    final OrderPresellShippingDetailActivity activity;

    PresellShippingDetailClickListener(OrderPresellShippingDetailActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        // The order number is read from the activity at click time, so a value set after this
        // listener was built is still the one sent, under the key extras_order_sn.
        Intent intent = new Intent(activity.mContext, ShippingActivity.class);
        intent.putExtra("extras_order_sn", activity.orderSn);
        activity.startActivity(intent);
    }
}
