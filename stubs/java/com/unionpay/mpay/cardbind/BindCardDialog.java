package com.unionpay.mpay.cardbind;

import android.content.Context;

/**
 * Stand-in for the owner of RefreshClickListener (not in the checkout, and nothing in it creates
 * one): a quick-pay page that refreshes its content.
 */
abstract class BindCardDialog extends BaseCardView {

    BindCardDialog(Context context) {
        super(context);
    }

    abstract void refresh();
}
