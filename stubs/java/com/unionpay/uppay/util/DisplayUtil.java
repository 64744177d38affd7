package com.unionpay.uppay.util;

import android.content.res.Resources;

/**
 * Stand-in for the UnionPay plugin's scaling helper (not in the checkout): sizes given in dp (or sp
 * for text) become pixels for this screen.
 */
public final class DisplayUtil {

    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int textSize = 16;

    public static int bottomInset = dpToPx(10);

    public static int borderInset = dpToPx(1);

    private DisplayUtil() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int toPixels(int dp) {
        return dpToPx(dp);
    }

    public static int heightPx(int dp) {
        return dpToPx(dp);
    }

    public static int widthPx(int dp) {
        return dpToPx(dp);
    }

    public static int scaleX(int dp) {
        return dpToPx(dp);
    }

    public static int scaleY(int dp) {
        return dpToPx(dp);
    }

    public static int scaleWidth(int dp) {
        return dpToPx(dp);
    }

    public static int scaleHeight(int dp) {
        return dpToPx(dp);
    }

    /** Text sizes stay in sp, as TextView.setTextSize takes them. */
    public static int textPx(int sp) {
        return sp;
    }

    public static int scaleFont(int sp) {
        return sp;
    }

    public static int scaleTextSize(int sp) {
        return sp;
    }

    public static int toTextSize(int sp) {
        return sp;
    }
}
