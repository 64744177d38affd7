package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): the user leaves on the rooted-device warning. */
final class RootWarningCancelListener implements View.OnClickListener {

    final InitCardEngineTask owner;
    final MessageDialog dialog;
    final PayActivity activity;

    RootWarningCancelListener(InitCardEngineTask owner, MessageDialog dialog, PayActivity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        activity.finishPay("cancel");
    }
}
