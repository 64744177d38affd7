/*
 * Broadcasts that an after-sale request (refund, return or exchange) was submitted for one order
 * line. All three senders fill the same three extras and differ only in the action string, so a
 * receiver can register for the actions it needs and read the extras the same way for each.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

public class AfterSaleEvents {

    public static final String ACTION_RETURN_MONEY_APPLY_SUCCESS = "cn.evmerix.inman.aciton.order.return.money.apply.success";
    public static final String ACTION_CHANGE_GOODS_APPLY_SUCCESS = "cn.evmerix.inman.aciton.order.change.goods.apply.success";
    public static final String ACTION_RETURN_GOODS_APPLY_SUCCESS = "cn.evmerix.inman.aciton.order.return.goods.apply.success";

    /**
     * Extra keys shared by all three actions; the goods id is put as a long and the count as an
     * int, so receivers must read them with the matching typed getter.
     */
    public static final String EXTRA_ORDER_SN = "extras_order_sn";
    public static final String EXTRA_ORDER_GOODS_ID = "extras_order_goods_id";
    public static final String EXTRA_ORDER_GOODS_RETURN_NUM = "extras_order_goods_return_num";

    public static void sendReturnMoneyApplied(Context context, String orderSn, long orderGoodsId, int returnNum) {
        Intent intent = new Intent(ACTION_RETURN_MONEY_APPLY_SUCCESS);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        intent.putExtra(EXTRA_ORDER_GOODS_ID, orderGoodsId);
        intent.putExtra(EXTRA_ORDER_GOODS_RETURN_NUM, returnNum);
        context.sendBroadcast(intent);
    }

    public static void sendReturnGoodsApplied(Context context, String orderSn, long orderGoodsId, int returnNum) {
        Intent intent = new Intent(ACTION_RETURN_GOODS_APPLY_SUCCESS);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        intent.putExtra(EXTRA_ORDER_GOODS_ID, orderGoodsId);
        intent.putExtra(EXTRA_ORDER_GOODS_RETURN_NUM, returnNum);
        context.sendBroadcast(intent);
    }

    /**
     * The count passed in is stored under the return-num key even for an exchange.
     */
    public static void sendChangeGoodsApplied(Context context, String orderSn, long orderGoodsId, int returnNum) {
        Intent intent = new Intent(ACTION_CHANGE_GOODS_APPLY_SUCCESS);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        intent.putExtra(EXTRA_ORDER_GOODS_ID, orderGoodsId);
        intent.putExtra(EXTRA_ORDER_GOODS_RETURN_NUM, returnNum);
        context.sendBroadcast(intent);
    }

}
