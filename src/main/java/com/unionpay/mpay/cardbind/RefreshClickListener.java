/*
 * Click handler that refreshes the given bind-card dialog and then closes its progress indicator.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final BindCardDialog dialog;

    RefreshClickListener(BindCardDialog param) {
        dialog = param;
    }

    @Override
    public final void onClick(View v) {
        dialog.refresh();
        dialog.dismissProgress();
    }
}
