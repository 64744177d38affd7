/*
 * Lets the back key close the NearFragment's reply box first. If the reply layout is visible and
 * replyHidden is false, the listener hides the box and consumes the key; in every other case it
 * returns false, so normal back handling runs.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

class NearBackKeyListener implements View.OnKeyListener {
    final NearFragment fragment;

    NearBackKeyListener(final NearFragment nearFragment) {
        this.fragment = nearFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.replyLayout.getVisibility() == View.VISIBLE && !fragment.replyHidden) {
                fragment.hideReplyBox();
                return true;
            }
        }
        return false;
    }
}
