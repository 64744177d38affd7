/*
 * Click handler that closes the return list screen by finishing its activity.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ReturnListCloseListener implements View.OnClickListener {
    final OrderReturnListActivity activity;

    ReturnListCloseListener(OrderReturnListActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
