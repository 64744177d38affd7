/*
 * Click handler on the return-goods apply screen that, like the confirm listener, calls
 * confirmExit.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ReturnGoodsApplySubmitListener implements View.OnClickListener {
    final OrderReturnGoodsApplyActivity activity;

    ReturnGoodsApplySubmitListener(OrderReturnGoodsApplyActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
