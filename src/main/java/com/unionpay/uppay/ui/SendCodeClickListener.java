/*
 * Handles the send-code button by checking the trimmed phone text. It either prompts for a
 * correction or starts a SendSmsCodeTask, passing the number and the send-code button in one
 * TaskResult.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.task.SendSmsCodeTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.Strings;

final class SendCodeClickListener implements View.OnClickListener
{
    final CardInfoView2 form;

    SendCodeClickListener(CardInfoView2 cardInfoView2)
    {
        this.form = cardInfoView2;
    }

    @Override
    public final void onClick(View v)
    {
        String phone = this.form.phoneField.getEditText().getText().toString();
        phone = phone.trim();
        // Only the eleven-character length is checked here. An empty field just gets focus. Any
        // other wrong length shows an error, and dismissing it refocuses the phone field.
        if (phone.length() != 11)
        {
            MessageDialog dialog = new MessageDialog(this.form.context);
            if (phone.length() <= 0)
            {
                this.form.focusAndShowKeyboard(this.form.phoneField.getEditText());
            }
            else
            {
                dialog.showMessage(Strings.msgPhoneInvalid);
            }
            dialog.setConfirmListener(new SendCodeDialogButtonListener(this, dialog));
            dialog.setOnDismissListener(new RetryFocusDismissListener(this));
        }
        else
        {
            SendSmsCodeTask codeTask = new SendSmsCodeTask(this.form.getContext());
            TaskResult taskParam = new TaskResult(phone, this.form.sendCodeButton);
            TaskResult[] taskParams = new TaskResult[] { taskParam };
            codeTask.execute(taskParams);
        }
    }
}
