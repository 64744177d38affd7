/*
 * Closes the password reset screen when the attached view is clicked, by finishing that activity.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class ResetPasswordFinishListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordFinishListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
