/*
 * Opens the code payment screen for the unpaid order and returns its result under
 * REQUEST_CODE_PAY. The order number is always passed; once details have loaded, the pay code and
 * any QR code URL are passed too.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.evmerix.inman.ui.CodePayActivity;
import cn.evmerix.inman.util.Logger;

class OrderUnpayQrPayClickListener implements View.OnClickListener {
    final OrderUnpayDetailActivity activity;

    OrderUnpayQrPayClickListener(OrderUnpayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.mContext, CodePayActivity.class);
        i.putExtra("extras_order_sn", activity.orderSn);
        Logger.info("mOrderDetailbean.qrcode" + (activity.orderDetail != null ? activity.orderDetail.qrcode : null));
        if (activity.orderDetail != null) {
            // An empty or null qrcode is left out, so the payment screen receives no
            // extras_order_url rather than an empty one.
            if (!TextUtils.isEmpty(activity.orderDetail.qrcode)) {
                i.putExtra("extras_order_url", activity.orderDetail.qrcode);
            }
            i.putExtra("extras_order_pay_way", activity.orderDetail.pay_code);
        }
        activity.startActivityForResult(i, OrderUnpayDetailActivity.REQUEST_CODE_PAY);
    }
}
