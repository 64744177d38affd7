package com.unionpay.uppay.ui;

import android.widget.PopupWindow;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): back to the CVN2 field once the help closes. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final CardInfoView owner;

    PopupDismissListener(CardInfoView owner) {
        this.owner = owner;
    }

    public final void onDismiss() {
        owner.focusCvnInput();
    }
}
