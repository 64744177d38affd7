package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): the user confirms leaving the payment. */
final class DialogPositiveListener implements View.OnClickListener {

    final PayDetailView owner;
    final MessageDialog dialog;
    final PayActivity activity;

    DialogPositiveListener(PayDetailView owner, MessageDialog dialog, PayActivity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        activity.finishPay("cancel");
    }
}
