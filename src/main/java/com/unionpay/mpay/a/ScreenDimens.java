/*
 * Holds the app's shared layout sizes as static integers that start as unscaled base values.
 * `init` converts each size once through `DimensionScaler` for the given context. It also records
 * the rounded display density and the screen's short and long pixel sides. Other classes read
 * these fields directly, so their values depend on whether `init` has already run.
 */
package com.unionpay.mpay.a;

import android.content.Context;

import com.unionpay.mpay.utils.DimensionScaler;

public final class ScreenDimens {
    public static int iconSize = 32;

    public static int textSizeSmall = 16;

    public static int textSizeMedium = 30;
    public static int textSizeLarge = 28;

    public static int marginTiny = 4;

    public static int marginSmall = 8;
    public static int marginMedium = 12;
    public static int marginLarge = 5;

    public static int paddingSmall = 8;

    public static int paddingMedium = 8;

    public static int spacingTiny = 4;
    public static int spacingSmall = 8;
    public static int gapLarge = 32;

    public static int borderWidth = 6;
    public static int strokeWidth = 2;

    public static int buttonHeight = 48; 
    public static int inputHeight = 52;
    public static int rowHeight = 54;
    public static int cardHeight = 40;
    /**
     * Takes `rowHeight`'s base value of 54 at class load, before `init` scales anything, and
     * `init` then scales its own copy, so it follows `rowHeight`'s starting value rather than the
     * scaled one.
     */
    public static int dialogHeight = rowHeight;
    public static int tabHeight = 45;
    public static int menuHeight = 45;
    public static int progressHeight = 30;
    public static int titleHeight = 35;
    public static int listItemHeight = 40;
    public static int dividerHeight = 22;
    public static int footerHeight = 46;
    public static int toolbarHeight = 54;

    public static int thumbSize = 25; 
    public static int badgeSize = 25;
    public static int arrowSize = 25;
    public static int maxWidth = 113;

    public static int cornerRadius = 10;

    public static int columnCount = 1; 

    /**
     * Stays 0 until `init` runs; afterwards it holds the smaller pixel dimension of the display,
     * with `longSide` holding the larger.
     */
    public static int shortSide = 0;
    public static int longSide = 0;

    /**
     * Stays 1 until `init` runs, then holds the display density rounded to the nearest whole
     * number.
     */
    public static int density = 1;

    /**
     * Set only at the very end of `init`, so later calls return at once and no size is ever scaled
     * twice.
     */
    private static boolean isInitialized = false;

    /**
     * Must run before any code reads these fields, including the first load of `DrawableTables`,
     * which copies `rowHeight`, `toolbarHeight`, `longSide` and `inputHeight` into its corner
     * table at class load; a context passed after the first call is ignored.
     */
    public static void init(Context context) {
        if (isInitialized) {
            return;
        }

        // Each assignment replaces a base value with its scaled pixel value; the order does not
        // matter, because every field is scaled only from its own base.
        buttonHeight = DimensionScaler.scale(context, buttonHeight);
        marginSmall = DimensionScaler.scale(context, marginSmall);
        marginTiny = DimensionScaler.scale(context, marginTiny);
        marginMedium = DimensionScaler.scale(context, marginMedium);
        paddingSmall = DimensionScaler.scale(context, paddingSmall);
        paddingMedium = DimensionScaler.scale(context, paddingMedium);
        spacingTiny = DimensionScaler.scale(context, spacingTiny);
        spacingSmall = DimensionScaler.scale(context, spacingSmall);
        strokeWidth = DimensionScaler.scale(context, strokeWidth);
        textSizeSmall = DimensionScaler.scale(context, textSizeSmall);
        inputHeight = DimensionScaler.scale(context, inputHeight);
        iconSize = DimensionScaler.scale(context, iconSize);
        rowHeight = DimensionScaler.scale(context, rowHeight);
        tabHeight = DimensionScaler.scale(context, tabHeight);
        titleHeight = DimensionScaler.scale(context, titleHeight);
        listItemHeight = DimensionScaler.scale(context, listItemHeight);
        toolbarHeight = DimensionScaler.scale(context, toolbarHeight);
        cornerRadius = DimensionScaler.scale(context, cornerRadius);
        textSizeLarge = DimensionScaler.scale(context, textSizeLarge);
        textSizeMedium = DimensionScaler.scale(context, textSizeMedium);
        dividerHeight = DimensionScaler.scale(context, dividerHeight);
        footerHeight = DimensionScaler.scale(context, footerHeight);
        cardHeight = DimensionScaler.scale(context, cardHeight);
        menuHeight = DimensionScaler.scale(context, menuHeight);
        gapLarge = DimensionScaler.scale(context, gapLarge);
        borderWidth = DimensionScaler.scale(context, borderWidth);
        dialogHeight = DimensionScaler.scale(context, dialogHeight);
        progressHeight = DimensionScaler.scale(context, progressHeight);
        maxWidth = DimensionScaler.scale(context, maxWidth);
        arrowSize = DimensionScaler.scale(context, arrowSize);
        badgeSize = DimensionScaler.scale(context, badgeSize);
        thumbSize = DimensionScaler.scale(context, thumbSize);
        columnCount = DimensionScaler.scale(context, columnCount);

        // Adding 0.5 before the int cast rounds to the nearest integer: a density of 2.75 gives
        // 3.25, which becomes 3, and 1.5 gives 2.0, which becomes 2.
        density = (int) (context.getResources().getDisplayMetrics().density + 0.5);
        // These are raw pixel counts that are not passed through the scaler, and width and height
        // follow the current orientation, hence the swap below.
        shortSide = context.getResources().getDisplayMetrics().widthPixels;
        longSide = context.getResources().getDisplayMetrics().heightPixels;

        // Swap so that shortSide holds the smaller screen dimension
        if (shortSide > longSide) {
            // This is a swap by addition and subtraction with no temporary: with width 1920 and
            // height 1080, `shortSide` becomes 3000, `longSide` 3000-1920... rather
            // 3000-1080=1920, then `shortSide` becomes 3000-1920=1080.
            shortSide = shortSide + longSide;
            longSide = shortSide - longSide;
            shortSide = shortSide - longSide;
        }

        marginLarge = DimensionScaler.scale(context, marginLarge);

        isInitialized = true;
    }
}
