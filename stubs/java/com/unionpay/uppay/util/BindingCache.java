package com.unionpay.uppay.util;

import android.content.Context;

/** Stand-in for the UnionPay plugin's remembered-card store (not in the checkout): forgets the bound card. */
public final class BindingCache {

    private BindingCache() {
    }

    public static void clear(Context context) {
        context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE).edit()
                .remove("hasBindingCard").remove("cardInfo_index").remove("cardInfo_name").remove("cardInfo_type")
                .remove("cardInfo_logoPath").remove("cardInfo_uniqueID").commit();
    }
}
