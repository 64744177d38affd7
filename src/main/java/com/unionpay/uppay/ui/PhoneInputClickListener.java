/*
 * Handles the send-code tap. A trimmed phone of exactly 11 characters starts an SMS code task,
 * which is given the phone and the countdown button. Any other length shows a message dialog
 * instead, with the empty-phone text when nothing was entered and the invalid-phone text
 * otherwise.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.SendSmsCodeTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.Strings;
import com.unionpay.uppay.dialog.MessageDialog;

final class PhoneInputClickListener
  implements View.OnClickListener
{
  final PhoneLoginView loginView;

  PhoneInputClickListener(PhoneLoginView loginView)
  {
    this.loginView = loginView;
  }

  @Override
  public final void onClick(View view)
  {
    String phone = this.loginView.phoneInput.getEditText().getText().toString().trim();
    // The view's context must be a PayActivity, or this cast throws.
    PayActivity activity = (PayActivity)this.loginView.getContext();
    if (phone.length() != 11)
    {
      MessageDialog dialog = new MessageDialog(activity);
      if (phone.length() <= 0)
        dialog.showMessage(Strings.phoneEmptyMessage);
      else
        dialog.showMessage(Strings.phoneInvalidMessage);
      dialog.setConfirmListener(new PhoneErrorConfirmListener(this, dialog));
      dialog.setOnDismissListener(new PhoneErrorDismissListener(this));
    }
    else
    {
      new SendSmsCodeTask(this.loginView.context).execute(new TaskResult[] { new TaskResult(phone, this.loginView.sendCodeButton) });
    }
  }
}
