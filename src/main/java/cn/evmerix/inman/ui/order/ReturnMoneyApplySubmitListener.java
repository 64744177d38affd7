/*
 * Click handler on the refund apply screen that shows the abandon dialog instead of leaving at
 * once.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ReturnMoneyApplySubmitListener implements View.OnClickListener {
    final OrderReturnMoneyApplyActivity activity;

    ReturnMoneyApplySubmitListener(OrderReturnMoneyApplyActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.showAbandonDialog();
    }
}
