/*
 * Click handler that submits the new password through the reset activity's submitNewPassword
 * method.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class ResetPasswordSubmitListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordSubmitListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNewPassword();
    }
}
