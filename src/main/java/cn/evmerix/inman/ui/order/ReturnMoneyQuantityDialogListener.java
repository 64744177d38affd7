/*
 * Handles a pick from the refund quantity dialog: it stores the quantity in the activity, updates
 * the button label and dismisses the dialog.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

class ReturnMoneyQuantityDialogListener implements android.content.DialogInterface.OnClickListener {
    final OrderReturnMoneyApplyActivity activity;

    ReturnMoneyQuantityDialogListener(OrderReturnMoneyApplyActivity view) {
        activity = view;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog index starts at 0, so index 0 gives quantity 1 and index 4 gives 5.
        activity.num = i + 1;                            //退款数量
        activity.numButton.setText((new StringBuilder()).append("* 数量：").append(activity.num).toString());
        dialogInterface.dismiss();
    }
}
