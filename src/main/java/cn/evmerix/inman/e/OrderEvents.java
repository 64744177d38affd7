/*
 * Broadcasts order list changes: a plain refresh, confirm, cancel and delete events that carry the
 * order number, and a comment event without it.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

/**
 * 订单相关事件
 */
public class OrderEvents {

    public static final String ACTION_ORDER_LIST_REFRESH = "cn.evmerix.inman.action.order.list.refresh";
    public static final String ACTION_ORDER_CONFIRM_SUCCESS = "cn.evmerix.inman.action.order.confirm.success";
    public static final String ACTION_ORDER_CANCEL = "cn.evmerix.inman.action.order.cancel_order";
    public static final String ACTION_ORDER_DELETE = "cn.evmerix.inman.action.order.delete";
    public static final String ACTION_ORDER_COMMENT = "cn.evmerix.inman.action.order.comment";


    /**
     * The key is order_sn, unlike the extras_order_sn key in AfterSaleEvents, so receivers of
     * these actions must read this constant.
     */
    public static final String EXTRA_ORDER_SN = "order_sn";

    public static void sendOrderListRefresh(Context context) {
        context.sendBroadcast(new Intent(ACTION_ORDER_LIST_REFRESH));
    }

    /**
     * 订单确认成功
     */
    public static void sendOrderConfirmed(Context context, String orderSn) {
        Intent intent = new Intent(ACTION_ORDER_CONFIRM_SUCCESS);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.sendBroadcast(intent);
    }

    /**
     * 订单取消成功
     */
    public static void sendOrderCancelled(Context context, String orderSn) {
        Intent intent = new Intent(ACTION_ORDER_CANCEL);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.sendBroadcast(intent);
    }

    /**
     * 订单删除成功
     */
    public static void sendOrderDeleted(Context context, String orderSn) {
        Intent intent = new Intent(ACTION_ORDER_DELETE);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.sendBroadcast(intent);
    }

    /**
     * 订单评论成功
     */
    public static void sendOrderCommented(Context context) {
        // No order number is attached, so this intent does not say which order was commented.
        context.sendBroadcast(new Intent(ACTION_ORDER_COMMENT));
    }
}
