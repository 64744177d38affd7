/*
 * Click handler for the resend button that calls VerificationActivity.resendCode() to request a
 * new code for the stored sid.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class VerificationResendClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    VerificationResendClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.resendCode();
    }
}
