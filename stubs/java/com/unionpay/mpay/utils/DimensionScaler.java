package com.unionpay.mpay.utils;

import android.content.Context;

/** Stand-in for the quick-pay pages' size helper (not in the checkout): dp to pixels. */
public final class DimensionScaler {

    public static int scale(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
