package com.unionpay.mpay.cardbind;

import android.content.Context;

/**
 * Stand-in for the owner of AmountResetClickListener and SubmitClickListener (not in the
 * checkout, and nothing in it creates one): a quick-pay page with an amount that it submits.
 */
abstract class BindCardPage extends BaseCardView {

    int amount;

    BindCardPage(Context context) {
        super(context);
    }

    abstract void submit();
}
