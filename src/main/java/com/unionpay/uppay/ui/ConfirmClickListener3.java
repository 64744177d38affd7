/*
 * Checks the phone number and SMS code typed into the login view when confirm is tapped. It then
 * either sends the user to the first bad field, or saves both values into the pay context's order
 * info and starts code verification. The phone is checked first, so one tap reports at most one
 * problem.
 */
package com.unionpay.uppay.ui;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.model.OrderInfo;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.task.VerifySmsCodeTask;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;
import com.unionpay.uppay.dialog.MessageDialog;

final class ConfirmClickListener3
  implements View.OnClickListener
{
  final PhoneLoginView loginView;

  ConfirmClickListener3(PhoneLoginView loginView)
  {
    this.loginView = loginView;
  }

  @Override
  public final void onClick(View view)
  {
    String phone = this.loginView.phoneInput.getEditText().getText().toString().trim();
    String smsCode = this.loginView.codeInput.getEditText().getText().toString().trim();
    String errorMessage = null;
    EditText focusTarget = null;
    // A 10-character phone gets the invalid-phone message and phone focus. An empty one leaves
    // errorMessage null, so it is only focused below, with no dialog.
    if (phone.length() < 11)
    {
      if (phone.length() > 0)
        errorMessage = Strings.phoneInvalidMessage;
      focusTarget = this.loginView.phoneInput.getEditText();
    }
    else if (smsCode.length() < 6)
    {
      if (smsCode.length() > 0)
        errorMessage = Strings.smsCodeInvalidMessage;
      focusTarget = this.loginView.codeInput.getEditText();
    }
    if (errorMessage != null)
    {
      MessageDialog dialog = new MessageDialog(this.loginView.context);
      dialog.showMessage(errorMessage);
      dialog.setConfirmListener(new InputErrorConfirmListener(this, dialog));
      dialog.setOnDismissListener(new InputErrorDismissListener(this, focusTarget));
    }
    else if (focusTarget != null)
    {
      this.loginView.focusInput(focusTarget);
    }
    else
    {
      // Reached only with at least 11 phone characters and 6 code characters, and both values are
      // stored before the verification task runs.
      OrderInfo userInfo = FormatUtil.getPayContext(this.loginView.context).orderInfo;
      userInfo.setPhone(phone);
      userInfo.setSmsCode(smsCode);
      new VerifySmsCodeTask(this.loginView.context).execute(new TaskResult[] { new TaskResult(new Boolean(true)) });
    }
  }
}
