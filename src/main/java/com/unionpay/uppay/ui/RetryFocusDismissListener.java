/*
 * Returns focus and the soft keyboard to the phone field whenever a dialog opened by
 * SendCodeClickListener is dismissed.
 */
package com.unionpay.uppay.ui;

import android.content.DialogInterface;

final class RetryFocusDismissListener implements DialogInterface.OnDismissListener
{
    final SendCodeClickListener owner;

    RetryFocusDismissListener(SendCodeClickListener clickListener)
    {
        this.owner = clickListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        this.owner.form.focusAndShowKeyboard(this.owner.form.phoneField.getEditText());
    }
}
