package com.unionpay.uppay.ui;

import com.unionpay.uppay.PayActivity;

/** Stand-in for the UnionPay plugin's back action of this name (not in the checkout): Back on the bind-card offer leaves the paid payment. */
final class BindCardLoader implements Runnable {

    final BindCardView owner;
    final PayActivity activity;

    BindCardLoader(BindCardView owner, PayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        owner.closeActivity();
    }
}
