package com.unionpay.uppay.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): focuses the field in error. */
final class InputErrorDismissListener implements DialogInterface.OnDismissListener {

    final ConfirmClickListener3 owner;
    final EditText field;

    InputErrorDismissListener(ConfirmClickListener3 owner, EditText field) {
        this.owner = owner;
        this.field = field;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (field != null) {
            owner.loginView.focusInput(field);
        }
    }
}
