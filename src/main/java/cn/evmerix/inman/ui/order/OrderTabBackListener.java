/*
 * Closes the tabbed order-list screen on click; like OrderAllBackListener, it sets no result
 * first.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class OrderTabBackListener implements View.OnClickListener {

    final OrderAllListActivity activity;

    OrderTabBackListener(OrderAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
