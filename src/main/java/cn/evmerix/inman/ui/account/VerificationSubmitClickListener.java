/*
 * Click handler that calls VerificationActivity.submitCode(), which validates the typed code and
 * sends it for checking.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class VerificationSubmitClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    VerificationSubmitClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.submitCode();
    }
}
