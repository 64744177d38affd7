package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory (not served, and there is no WeChat app here). The API it
 * makes plays the WeChat app: sign-in goes through a stand-in page where the user enters an
 * account, and a payment is answered unpaid unless a test has said otherwise.
 */
public class WXAPIFactory {

    static boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    /** Only tests call this: makes every later WeChat payment answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
