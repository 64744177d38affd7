/*
 * Click handler that closes the page's progress indicator and then sets the page's amount field to
 * 100.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

final class AmountResetClickListener implements View.OnClickListener {
    final BindCardPage page;

    AmountResetClickListener(BindCardPage param) {
        page = param;
    }

    @Override
    public final void onClick(View arg4) {
        page.dismissProgress();
        page.amount = 100;
    }
}
