/*
 * Sends a bare broadcast asking coupon lists to refresh; the intent carries no extras.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

public class CashCouponEvents {

    public static final String ACTION_CASH_COUPON_LIST_REFRESH = "cn.evmerix.inman.cash_coupon_list_refresh";


    public static void sendCashCouponListRefresh(Context context) {
        context.sendBroadcast(new Intent(ACTION_CASH_COUPON_LIST_REFRESH));
    }
}
