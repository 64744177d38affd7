/*
 * Validates the form when the confirm button is pressed. The checks run in this order: card
 * number, phone, third field, toggle row. Only the first failure is reported. An empty field just
 * gets focus, while a filled but invalid one gets a message dialog that refocuses the field when
 * dismissed. If every check passes, the phone and third-field text are stored on the inherited
 * session's order info and a CardInfoTask is started with the card number.
 */
package com.unionpay.uppay.ui;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.task.CardInfoTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.Strings;

final class ConfirmClickListener2 implements View.OnClickListener
{
    final CardInfoView2 form;

    ConfirmClickListener2(CardInfoView2 cardInfoView2)
    {
        this.form = cardInfoView2;
    }

    @Override
    public final void onClick(View v)
    {
        // Removes the spaces added by CardNumberWatcher, so "4111 1111 1111 1111" becomes 16
        // digits.
        String cardNumber = this.form.cardNumberField.getEditText().getText().toString().replace(" ", "");
        String phone = this.form.phoneField.getEditText().getText().toString();
        String cvv = this.form.cvvField != null
                ? this.form.cvvField.getEditText().getText().toString()
                : null;

        String errorMessage = null;
        EditText focusTarget = null;

        // The length test runs first, so isValidCardNumber only ever receives 13 to 19 characters
        // and never an empty string.
        if (cardNumber.length() > 19 || cardNumber.length() < 13
                || !CardInfoView2.isValidCardNumber(cardNumber))
        {
            if (cardNumber.length() > 0)
            {
                errorMessage = Strings.msgCardInvalid;
            }
            focusTarget = this.form.cardNumberField.getEditText();
        }
        else if (!CardInfoView2.isValidPhone(phone))
        {
            if (phone.length() > 0)
            {
                errorMessage = Strings.msgPhoneInvalid;
            }
            focusTarget = this.form.phoneField.getEditText();
        }
        else if (cvv != null && cvv.length() < 6)
        {
            if (cvv.length() > 0)
            {
                errorMessage = Strings.msgCvvInvalid;
            }
            focusTarget = this.form.cvvField.getEditText();
        }
        else if (!this.form.smsCodeField.isChecked())
        {
            errorMessage = Strings.msgSmsRequired;
        }

        if (errorMessage != null)
        {
            MessageDialog dialog = new MessageDialog(this.form.context);
            dialog.showMessage(errorMessage);
            dialog.setConfirmListener(new ConfirmDialogButtonListener(this, dialog));
            dialog.setOnDismissListener(new FieldFocusDismissListener(this, focusTarget));
        }
        else if (focusTarget != null)
        {
            this.form.focusAndShowKeyboard(focusTarget);
        }
        else
        {
            if (this.form.cvvField != null)
            {
                // The third field's text is stored through setSmsCode.
                this.form.session.orderInfo.setSmsCode(this.form.cvvField.getEditText().getText().toString());
            }
            this.form.session.orderInfo.setPhone(this.form.phoneField.getEditText().getText().toString());
            TaskResult taskParam = new TaskResult(cardNumber);
            CardInfoTask cardInfoTask = new CardInfoTask(this.form.context);
            TaskResult[] taskParams = new TaskResult[] { taskParam };
            cardInfoTask.execute(taskParams);
        }
    }
}
