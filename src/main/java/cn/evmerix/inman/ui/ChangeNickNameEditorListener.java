/*
 * Keyboard handler that submits the nickname when the IME Done action fires.
 */
package cn.evmerix.inman.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChangeNickNameEditorListener implements TextView.OnEditorActionListener {

	final ChangeUserNickNameActivity activity;

	ChangeNickNameEditorListener(ChangeUserNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.submit();
			return true;
		}
		// Actions other than Done return false, so the system's default handling still applies to
		// them.
		return false;
	}

}
