package com.unionpay.uppay.ui;

import android.content.DialogInterface;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): focuses the phone field. */
final class PhoneErrorDismissListener implements DialogInterface.OnDismissListener {

    final PhoneInputClickListener owner;

    PhoneErrorDismissListener(PhoneInputClickListener owner) {
        this.owner = owner;
    }

    public final void onDismiss(DialogInterface dialog) {
        owner.loginView.focusInput(owner.loginView.phoneInput.getEditText());
    }
}
