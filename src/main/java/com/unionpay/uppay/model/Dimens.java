/*
 * Holds app-wide layout sizes as mutable statics that other code reads directly. init rewrites
 * every size field in place from dip to pixels through DensityUtils and records the screen size. A
 * flag makes later calls return at once, so repeated calls do not convert the values again. Code
 * that reads these fields before init gets the raw dip numbers and a screen size of 0.
 */
package com.unionpay.uppay.model;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.DensityUtils;

/**
 * Sizes start as dip values and become pixels after init. The screen width and height
 * stay 0 until then.
 */
public final class Dimens {
    /* 通用尺寸 */
    public static int headerHeight = 52;

    public static int footerHeight = 41;

    public static int logoWidth = 159;
    
    public static int buttonHeight = 63;
    public static int inputHeight = 46;
    public static int paddingSmall = 10;
    public static int rowHeight = 55;
    public static int iconSize = 40;
    public static int avatarSize = 40;
    public static int tabHeight = 40;

    public static int marginEdge = 40;

    public static int maxWidth = 100;

    public static int marginTop = 40;
    
    public static int marginBottom = 40;

    public static int dividerHeight = 5;

    public static int paddingMedium = 10;

    public static int paddingLarge = 20;

    public static int paddingRegular = 15;

    public static int cornerRadius = 5;

    public static int screenWidth = 0;

    public static int screenHeight = 0;

    /**
     * Guards init: without it, a second call would feed values that are already in pixels back
     * into dipToPx.
     */
    private static boolean inited = false;

    /**
     * The context must be an Activity, because the screen size is read through a cast to Activity.
     */
    public static void init(Context context) {
        if (inited) {
            return;
        }

        // Each line overwrites its field with the converted value, so the initializers above serve
        // only as inputs to this conversion.
        headerHeight = DensityUtils.dipToPx(context, headerHeight);
        buttonHeight = DensityUtils.dipToPx(context, buttonHeight);
        inputHeight = DensityUtils.dipToPx(context, inputHeight);
        paddingSmall = DensityUtils.dipToPx(context, paddingSmall);
        marginTop = DensityUtils.dipToPx(context, marginTop);
        marginEdge = DensityUtils.dipToPx(context, marginEdge);
        rowHeight = DensityUtils.dipToPx(context, rowHeight);
        marginBottom = DensityUtils.dipToPx(context, marginBottom);
        footerHeight = DensityUtils.dipToPx(context, footerHeight);
        logoWidth = DensityUtils.dipToPx(context, logoWidth);
        maxWidth = DensityUtils.dipToPx(context, maxWidth);
        iconSize = DensityUtils.dipToPx(context, iconSize);
        avatarSize = DensityUtils.dipToPx(context, avatarSize);
        tabHeight = DensityUtils.dipToPx(context, tabHeight);
        dividerHeight = DensityUtils.dipToPx(context, dividerHeight);
        paddingMedium = DensityUtils.dipToPx(context, paddingMedium);
        paddingLarge = DensityUtils.dipToPx(context, paddingLarge);
        paddingRegular = DensityUtils.dipToPx(context, paddingRegular);
        cornerRadius = DensityUtils.dipToPx(context, cornerRadius);
        screenWidth = DensityUtils.getScreenWidth((Activity) context);
        screenHeight = DensityUtils.getScreenHeight((Activity) context);

        inited = true;
    }

}
