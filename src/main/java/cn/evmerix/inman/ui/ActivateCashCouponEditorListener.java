/*
 * Keyboard action handler for the coupon input: only the IME Send action triggers
 * activity.submit().
 */
package cn.evmerix.inman.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ActivateCashCouponEditorListener implements TextView.OnEditorActionListener {

	final ActivateCashCouponActivity activity;

	ActivateCashCouponEditorListener(ActivateCashCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.submit();
			// Returning true consumes Send; any other action returns false and is left to the
			// system's default handling.
			return true;
		}
		return false;
	}

}
