/*
 * Click handler that closes the presell submit screen by finishing the activity passed in at
 * construction.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class PresellSubmitCloseListener implements View.OnClickListener {
    final OrderPresellSubmitActivity activity;

    PresellSubmitCloseListener(OrderPresellSubmitActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
