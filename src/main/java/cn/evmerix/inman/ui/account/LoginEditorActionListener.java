/*
 * Keyboard action handler for LoginActitvity that starts login() when the Done action (value 6)
 * fires and reports every other action as unhandled.
 */
package cn.evmerix.inman.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActitvity activity;

    LoginEditorActionListener(LoginActitvity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        boolean handled = false;
        if (6 == paramInt) {
            activity.login();
            handled = true;
        }
        return handled;
    }
}
