/*
 * Click handler that closes the owning ChangePwdActivity by calling its finish(), so a tap leaves
 * that screen.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class ChangePwdBackListener implements View.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdBackListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
