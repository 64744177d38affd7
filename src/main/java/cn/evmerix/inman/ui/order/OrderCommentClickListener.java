/*
 * Opens the goods comment screen for the current order and waits for its result under
 * REQUEST_COMMENT. It passes the goods number, the order number and the first ordered item as
 * JSON.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.SendGoogsCommentActivity;

class OrderCommentClickListener implements
        View.OnClickListener {
    final OrderCommentActivity activity;

    OrderCommentClickListener(OrderCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until order details have loaded there is nothing to comment on, so the click is ignored.
        if (activity.orderDetail == null) {
            return;
        }
        Intent intent = new Intent(activity.mContext,
                SendGoogsCommentActivity.class);
        intent.putExtra("extras_order_goods_id", activity.orderGoodsSn);
        intent.putExtra("extras_order_sn", activity.orderDetail.order_sn);
        // If the goods list is empty or null the lookup throws; the exception is caught and the
        // screen still opens, only without the item extra.
        try {
            com.google.gson.Gson json = new com.google.gson.Gson();
            intent.putExtra(
                    "extras_order_goods",
                    json.toJson(activity.orderDetail.order_goods_list.get(0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, OrderCommentActivity.REQUEST_COMMENT);
    }
}
