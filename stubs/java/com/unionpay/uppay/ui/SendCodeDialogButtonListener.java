package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.dialog.MessageDialog;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): closes the message. */
final class SendCodeDialogButtonListener implements View.OnClickListener {

    final SendCodeClickListener owner;
    final MessageDialog dialog;

    SendCodeDialogButtonListener(SendCodeClickListener owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
