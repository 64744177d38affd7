package com.unionpay.uppay.ui;

import android.view.View;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): goes on with the card chosen in the list. */
final class CardNextClickListener implements View.OnClickListener {

    final CardSelectView owner;

    CardNextClickListener(CardSelectView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        new CardSelectTask(owner).run();
    }
}
