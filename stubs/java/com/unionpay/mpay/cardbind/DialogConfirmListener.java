package com.unionpay.mpay.cardbind;

import android.view.View;

/** Stand-in for the confirm button of CardPayPage's alert on coming back (not in the checkout): stay and pay. */
final class DialogConfirmListener implements View.OnClickListener {

    final CardPayPage page;

    DialogConfirmListener(CardPayPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.dialog.dismiss();
    }
}
