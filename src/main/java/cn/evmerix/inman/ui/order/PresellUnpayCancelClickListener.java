/*
 * On click, asks for confirmation before cancelling an unpaid presell order. The confirmation is
 * handed to PresellUnpayCancelConfirmListener, which reads this listener's activity and order
 * number to make the request.
 */
package cn.evmerix.inman.ui.order;

import android.app.AlertDialog;
import android.view.View;

class PresellUnpayCancelClickListener implements View.OnClickListener {
    final OrderPresellUnpayDetailActivity activity;
    final String orderSn;

    PresellUnpayCancelClickListener(OrderPresellUnpayDetailActivity view, String orderSn) {
        activity = view;
        this.orderSn = orderSn;
    }

    @Override
    public void onClick(View v) {
        //取消订单
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity.mContext);
        alertDialog.setTitle("要取消该订单吗?");
        // The negative button has no listener, so it only dismisses the dialog; only the positive
        // button goes on to cancel.
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("确定", new PresellUnpayCancelConfirmListener(this));
        alertDialog.show();
    }
}
