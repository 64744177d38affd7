/*
 * Submits the typed card number when the keyboard's send action fires and reports only that action
 * as handled, so other editor actions keep their default behaviour.
 */
package cn.evmerix.inman.ui.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DiscountCouponEditorActionListener implements TextView.OnEditorActionListener {
    final SelectDiscountCouponActivity activity;

    DiscountCouponEditorActionListener(SelectDiscountCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.submitCardSn();
            handled = true;
        }
        // Returning false lets the TextView apply its own handling for actions such as done or
        // next.
        return handled;
    }
}
