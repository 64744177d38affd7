/*
 * Dialog button handler that finishes the refund apply screen, leaving it without submitting
 * anything.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

class ReturnMoneyDialogCloseListener implements android.content.DialogInterface.OnClickListener {
    final OrderReturnMoneyApplyActivity activity;

    ReturnMoneyDialogCloseListener(OrderReturnMoneyApplyActivity view) {
        activity = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
