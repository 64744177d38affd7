package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.dialog.MessageDialog;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): closes the message. */
final class ConfirmDialogButtonListener implements View.OnClickListener {

    final ConfirmClickListener2 owner;
    final MessageDialog dialog;

    ConfirmDialogButtonListener(ConfirmClickListener2 owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
