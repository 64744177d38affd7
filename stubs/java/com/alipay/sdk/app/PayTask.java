package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (not served, and there is no Alipay here). Every payment
 * answers "cancelled by the user" (status 6001) unless a test has said paid (status 9000). The
 * answer has the SDK's "resultStatus={..};memo={..};result={..}" form.
 */
public class PayTask {

    private static boolean paid;

    final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Only tests call this: makes every later Alipay payment answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * Returns at once, unlike the Alipay SDK's pay, which blocks while the user pays.
     */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
