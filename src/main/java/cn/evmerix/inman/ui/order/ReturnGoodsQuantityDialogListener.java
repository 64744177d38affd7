/*
 * Handles a pick from the return-goods quantity dialog: it stores the quantity, updates the
 * quantity button label and dismisses the dialog.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

class ReturnGoodsQuantityDialogListener implements android.content.DialogInterface.OnClickListener {
    final OrderReturnGoodsApplyActivity activity;

    ReturnGoodsQuantityDialogListener(OrderReturnGoodsApplyActivity view) {
        activity = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The item index is zero-based, so the first item (i = 0) gives quantity 1 and the third
        // (i = 2) gives 3.
        activity.returnNum = i + 1;                        //退货数量
        activity.numButton.setText((new StringBuilder()).append("* 数量：").append(activity.returnNum).toString());
        dialogInterface.dismiss();
    }
}
