/*
 * Refocuses the field that failed validation once the message dialog closes. The field is null for
 * the toggle-row failure, and then nothing happens.
 */
package com.unionpay.uppay.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class FieldFocusDismissListener implements DialogInterface.OnDismissListener
{
    final ConfirmClickListener2 owner;
    final EditText field;

    FieldFocusDismissListener(ConfirmClickListener2 clickListener, EditText editText)
    {
        this.owner = clickListener;
        this.field = editText;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (this.field != null) {
            this.owner.form.focusAndShowKeyboard(this.field);
        }
    }
}
