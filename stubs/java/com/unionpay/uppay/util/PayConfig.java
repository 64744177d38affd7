package com.unionpay.uppay.util;

/**
 * Stand-in for the UnionPay plugin's payment settings (not in the checkout): how the plugin was
 * started and what the payment network allows for this order. The host fills them from the intent.
 */
public class PayConfig {

    public boolean sdCardPay, upCardPay, noBoundCard, amountLimited, bindEnabled = true, bindCard,
            cardListMode, cardPayMode, entryViewEnabled, secondaryViewEnabled, showFullCardNumber,
            skipPluginVersion, remoteMode, needPassword, isCompact, isExtended, isPreset;

    /** 0 separate pay app, 1 browser, 2 in-app (jar), 3 in-app for tencent. */
    public int requestId;

    /** 3: the bound card comes with the start instead of from the stored card. */
    public int launchMode;

    public int envMode;

    /** 0 Purchase, 1 PurchaseAdvice, 2 Repayment, 3 PreAuth. */
    public int transType;

    public int mode;

    public int payMode;

    public int payType;

    public String purchaseParams;
}
