/*
 * Lets the keyboard's send key submit the coupon code that was typed into the
 * ActivateDiscountCouponActivity.
 */
package cn.evmerix.inman.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class ActivateCouponEditorListener implements OnEditorActionListener {

	final ActivateDiscountCouponActivity activity;

	ActivateCouponEditorListener(ActivateDiscountCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the send action is consumed. Any other action returns false, so the editor's
		// default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.submit();
			handled = true;
		}
		return handled;
	}

}
