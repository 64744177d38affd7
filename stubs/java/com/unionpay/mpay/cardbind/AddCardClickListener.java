package com.unionpay.mpay.cardbind;

import android.view.View;

/** Stand-in for CardBindView's add-card button (not in the checkout): the new-card form of page 2. */
final class AddCardClickListener implements View.OnClickListener {

    final CardBindView view;

    AddCardClickListener(CardBindView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.payData.manualInput = true;
        view.showPage(2);
    }
}
