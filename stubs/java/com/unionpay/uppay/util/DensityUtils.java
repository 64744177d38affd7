package com.unionpay.uppay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/** Stand-in for the UnionPay plugin's device helper (not in the checkout): dp to pixels, screen and device facts. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen's width: the plugin lays its screens out in it, two buttons of a row sharing it. */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height, which the dialogs use for their width in landscape. */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Model, screen size and density, as the payment network's init takes them. */
    public static String getDeviceInfo(Context context) {
        android.util.DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Build.MODEL + "|" + m.widthPixels + "x" + m.heightPixels + "|" + m.densityDpi;
    }
}
