/*
 * Click handler that forwards a tap to FindPwdActivity.sendVerifyCode(), which does the checks and
 * sends the request.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class FindPwdSubmitClickListener implements View.OnClickListener {
    final FindPwdActivity activity;

    FindPwdSubmitClickListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.sendVerifyCode();
    }
}
