/*
 * Click handler that closes the shipping list screen by finishing its activity.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ShippingListCloseListener implements View.OnClickListener {
    final OrderShippingListActivity activity;

    ShippingListCloseListener(OrderShippingListActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
