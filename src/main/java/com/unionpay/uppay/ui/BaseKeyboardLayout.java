/*
 * Base layout for keyboard-driven payment screens. It caches the creating context and that
 * context's PayContext session, and hides the soft keyboard whenever the view leaves the window.
 * It also gives subclasses one helper that closes the payment and another that styles a primary
 * and secondary button pair.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;

public class BaseKeyboardLayout extends RelativeLayout {
    protected Context context = null;

    protected PayContext session = null;

    public BaseKeyboardLayout(Context context) {
        super(context);
        this.context = context;
        this.session = FormatUtil.getSession(context);
    }

    /**
     * Hides the soft keyboard before calling exitPayment, so the keyboard is dismissed first; the
     * context must be a PayActivity or the cast throws.
     */
    protected final void closeActivity() {
        ((InputMethodManager) this.context.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        ((PayActivity) this.context).exitPayment();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the soft keyboard once the view is detached, so it does not stay up after this
        // screen is gone.
        super.onDetachedFromWindow();
        ((InputMethodManager) context.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * The right button gets the primary style and the left the secondary; a null button is
     * skipped.
     */
    protected final void setButtonBackgrounds(Button rightBtn, Button leftBtn) {

        if (leftBtn != null) {
            leftBtn.setBackgroundDrawable(Drawables
                    .createStateList(this.getContext(), Drawables.secondaryButton));
        }
        if (rightBtn != null) {
            rightBtn.setBackgroundDrawable(Drawables
                    .createStateList(this.getContext(), Drawables.primaryButton));
        }

    }
}
