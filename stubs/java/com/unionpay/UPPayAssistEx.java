package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the UnionPay plugin's entry (not served; the app calls it by this name). It starts
 * the given pay activity for a result with the trade number as "paydata", as an in-app (jar)
 * request; that activity's plugin launcher then starts the payment itself. An empty mode lets
 * the launcher choose the production mode.
 */
public class UPPayAssistEx {

    static final int REQUEST_PAY = 100;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tradeNumber, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("reqOriginalId", 2);
        intent.putExtra("paydata", tradeNumber);
        if (!TextUtils.isEmpty(mode)) {
            intent.putExtra("ex_mode", mode);
        }
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
