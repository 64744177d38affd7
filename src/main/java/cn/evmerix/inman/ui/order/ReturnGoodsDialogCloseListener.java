/*
 * Dialog button handler that finishes the return-goods apply screen, leaving it without submitting
 * anything.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

class ReturnGoodsDialogCloseListener implements android.content.DialogInterface.OnClickListener {
    final OrderReturnGoodsApplyActivity activity;

    ReturnGoodsDialogCloseListener(OrderReturnGoodsApplyActivity view) {
        activity = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
