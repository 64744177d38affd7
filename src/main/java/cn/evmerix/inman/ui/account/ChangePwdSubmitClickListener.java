/*
 * Click handler that forwards a tap to ChangePwdActivity.submitNewPassword(), which does the
 * validation and sends the request.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class ChangePwdSubmitClickListener implements View.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdSubmitClickListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.submitNewPassword();
    }
}
