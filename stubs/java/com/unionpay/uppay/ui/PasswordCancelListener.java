package com.unionpay.uppay.ui;

import android.view.View;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): cancel leaves the payment, as on the other forms. */
final class PasswordCancelListener implements View.OnClickListener {

    final PasswordView owner;

    PasswordCancelListener(PasswordView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.closeActivity();
    }
}
