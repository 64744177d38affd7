/*
 * Runs the order detail screen's action button, whose meaning depends on orderStatus. For an order
 * awaiting shipment, cash-on-delivery orders get the cancel dialog and other orders go to a refund
 * flow. For an order awaiting comment, the return list opens with extras_type 2. Any other status
 * does nothing.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.OrderDetailbean;

class OrderDetailActionClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailActionClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is done until order details have loaded.
        if (activity.orderDetail == null) {
            return;
        }
        Intent intent;
        switch (activity.orderStatus) {
            case OrderDetailbean.STATUS_TO_BE_SHIPPING:
                // pay_code must be non-null here, since equals is called on it.
                if (activity.orderDetail.pay_code.equals("cod")) {
                    activity.showCancelDialog(activity.orderSn);
                } else {
                    // With several goods the user picks the item to refund from the return list.
                    // With exactly one, the refund form opens straight away with that item's
                    // quantity and order goods id. An empty goods list does nothing.
                    if (activity.orderDetail.order_goods_list.size() > 0) {
                        if (activity.orderDetail.order_goods_list.size() > 1) {
                            intent = new Intent(activity.mContext,
                                    OrderReturnListActivity.class);
                            intent.putExtra("extras_order_sn", activity.orderDetail.order_sn);
                            activity.startActivity(intent);
                        } else {
                            intent = new Intent(activity.mContext,
                                    OrderReturnMoneyApplyActivity.class);
                            intent.putExtra("extras_order_sn", activity.orderDetail.order_sn);
                            intent.putExtra("extras_order_sn_num", activity.orderDetail.order_goods_list.get(0).goods_number);
                            intent.putExtra("extras_order_id", activity.orderDetail.order_goods_list.get(0).order_goods_id);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            case OrderDetailbean.STATUS_TO_BE_COMMENT:
                intent = new Intent(activity.mContext,
                        OrderReturnListActivity.class);
                intent.putExtra("extras_order_sn", activity.orderSn);
                intent.putExtra("extras_type", 2);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
