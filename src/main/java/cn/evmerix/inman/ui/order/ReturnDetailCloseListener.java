/*
 * Click handler that closes the return detail screen by finishing its activity.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ReturnDetailCloseListener implements View.OnClickListener {
    final OrderReturnDetailActivity activity;

    ReturnDetailCloseListener(OrderReturnDetailActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
