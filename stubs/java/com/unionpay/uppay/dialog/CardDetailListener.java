package com.unionpay.uppay.dialog;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.Strings;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): asks whether to pay with another card. */
final class CardDetailListener implements View.OnClickListener {

    final CardDetailView owner;

    CardDetailListener(CardDetailView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        PayActivity activity = (PayActivity) owner.getContext();
        owner.dialog = new MessageDialog(activity);
        owner.dialog.showDialog(Strings.secondaryButtonText + "？", Strings.CONFIRM_TEXT, Strings.CANCEL_TEXT, true);
        owner.dialog.setConfirmListener(new CardDetailActionListener(this, activity));
        owner.dialog.setCancelListener(new View.OnClickListener() {
            public void onClick(View v) {
                owner.dialog.dismiss();
            }
        });
    }
}
