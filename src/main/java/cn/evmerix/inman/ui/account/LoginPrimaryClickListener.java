/*
 * Click handler that asks LoginActitvity to close itself through closeWithAnimation() rather than
 * a plain finish().
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class LoginPrimaryClickListener implements View.OnClickListener {
    final LoginActitvity activity;

    LoginPrimaryClickListener(LoginActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.closeWithAnimation();
    }
}
