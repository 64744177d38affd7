/*
 * Keyboard action handler for FindPwdActivity: the Done action sends the verification code, the
 * same call the submit button makes.
 */
package cn.evmerix.inman.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

class FindPwdEditorActionListener implements TextView.OnEditorActionListener {
    final FindPwdActivity activity;

    FindPwdEditorActionListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        boolean handled = false;
        // 6 is EditorInfo.IME_ACTION_DONE; other actions return false so the system applies its
        // default handling.
        if (6 == paramInt) {
            activity.sendVerifyCode();
            handled = true;
        }
        return handled;
    }
}
