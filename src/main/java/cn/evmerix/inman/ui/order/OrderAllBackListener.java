/*
 * Closes the tabbed order-list screen when its view is clicked; no result is set here.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class OrderAllBackListener implements View.OnClickListener {
    final OrderAllListActivity activity;

    OrderAllBackListener(OrderAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
