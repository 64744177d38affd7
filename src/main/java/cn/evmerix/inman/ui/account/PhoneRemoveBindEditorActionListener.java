/*
 * Submits the phone unbinding when the keyboard's Done action fires, returning true to consume it;
 * other actions return false so their default handling still runs.
 */
package cn.evmerix.inman.ui.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneRemoveBindEditorActionListener implements TextView.OnEditorActionListener {

    final PhoneRemoveBindActivity activity;

    PhoneRemoveBindEditorActionListener(PhoneRemoveBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            activity.submitUnbind();
            return true;
        }
        return false;
    }
}
