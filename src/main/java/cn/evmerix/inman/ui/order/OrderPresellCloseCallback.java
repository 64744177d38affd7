/*
 * Handles a successful delete reply for a closed presale order. After the base handling it
 * broadcasts the deletion with orderSn2, shows a toast, dismisses the confirmation dialog and
 * closes the screen.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.e.OrderEvents;
import cn.evmerix.inman.util.ToastUtils;

class OrderPresellCloseCallback extends ApiCallback {
    final OrderPresellCloseConfirmListener outer;
    final DialogInterface dialog;

    OrderPresellCloseCallback(OrderPresellCloseConfirmListener outer, Context context, DialogInterface dialog) {
        super(context);
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onDo(JSONObject jo) {
        super.onDo(jo);
        OrderEvents.sendOrderDeleted(outer.activity.mContext, outer.activity.orderSn2);
        ToastUtils.showToast("订单已删除", outer.activity.mContext);
        // The dialog is dismissed before the activity that owns it is finished.
        dialog.dismiss();
        outer.activity.finish();
    }
}
