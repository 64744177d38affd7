/*
 * Keyboard action handler on the code field: the Done action (value 6, IME_ACTION_DONE) submits
 * the code as the submit button does, and other actions return false.
 */
package cn.evmerix.inman.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

class VerificationEditorActionListener implements TextView.OnEditorActionListener {
    final VerificationActivity activity;

    VerificationEditorActionListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        boolean handled = false;
        if (6 == paramInt) {
            activity.submitCode();
            handled = true;
        }
        return handled;
    }
}
