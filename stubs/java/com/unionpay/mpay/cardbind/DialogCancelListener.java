package com.unionpay.mpay.cardbind;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/** Stand-in for the cancel button of CardPayPage's alert on coming back (not in the checkout): leave the payment. */
final class DialogCancelListener implements View.OnClickListener {

    final CardPayPage page;

    DialogCancelListener(CardPayPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.dialog.dismiss();
        ((PayActivity) page.context).exitPayment();
    }
}
