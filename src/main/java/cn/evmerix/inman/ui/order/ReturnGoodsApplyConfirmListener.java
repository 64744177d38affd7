/*
 * Click handler that hands control to confirmExit on the return-goods apply screen.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ReturnGoodsApplyConfirmListener implements View.OnClickListener {
    final OrderReturnGoodsApplyActivity activity;

    ReturnGoodsApplyConfirmListener(OrderReturnGoodsApplyActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
