/*
 * Click handler that closes the owning FindPwdActivity by calling its finish(), so a tap leaves
 * that screen.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class FindPwdBackListener implements View.OnClickListener {
    final FindPwdActivity activity;

    FindPwdBackListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
