package com.unionpay.uppay.ui;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.FormatUtil;

/** Stand-in for the UnionPay plugin's back action of this name (not in the checkout): back to the order summary. */
final class LoginViewCallback implements Runnable {

    final PhoneLoginView owner;
    final PayActivity activity;

    LoginViewCallback(PhoneLoginView owner, PayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        activity.setContentView(FormatUtil.getPayContext(activity).statusHolder.getView(20004));
    }
}
