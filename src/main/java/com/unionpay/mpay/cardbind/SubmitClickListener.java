/*
 * Click handler that closes any current progress indicator, shows the loading message and then has
 * the page submit.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final BindCardPage page;

    SubmitClickListener(BindCardPage param) {
        page = param;
    }

    @Override
    public final void onClick(View v) {
        page.dismissProgress();
        page.progress.showProgressMessage(com.unionpay.mpay.res.Strings.instance.loadingText);
        page.submit();
    }
}
