package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.PayContext;

/** Stand-in for the UnionPay plugin's page helper (not in the checkout): readies the new-card page when the user changes card. */
public final class PageUtil {

    private PageUtil() {
    }

    public static void preparePage(Context context) {
        PayContext payContext = FormatUtil.getPayContext(context);
        payContext.config.noBoundCard = true;
        payContext.defaultIcon = new IconInfo();
    }
}
