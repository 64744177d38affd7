package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.dialog.MessageDialog;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): closes the message. */
final class SmsDialogClickListener implements View.OnClickListener {

    final SendSmsCodeTask owner;
    final MessageDialog dialog;

    SmsDialogClickListener(SendSmsCodeTask owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
