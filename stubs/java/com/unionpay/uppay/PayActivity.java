package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay plugin's pay screen (there is no UnionPay network here). It answers at
 * once through the "pay_result" extra the app reads: "cancel" (unpaid), or "success" once a test
 * has said paid.
 */
public class PayActivity extends Activity {

    private static boolean paid;

    /** Only tests call this: makes every later UnionPay payment answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishPay(paid ? "success" : "cancel");
    }

    /** Hands the result ("success", "fail" or "cancel") back to the caller and closes. */
    public void finishPay(String result) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
