/*
 * Confirm button handler for PasswordView. With fewer than six digits it prompts again; with six
 * it decrypts them into the plain password and starts either a balance enquiry or a purchase,
 * chosen by the view's recharge flag.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.task.BalanceEnquiryTask;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

final class PasswordConfirmListener implements View.OnClickListener {
	final PasswordView passwordView;

	PasswordConfirmListener(PasswordView view) {
		this.passwordView = view;
	}

	public final void onClick(View view) {
		PayActivity context = (PayActivity) this.passwordView.getContext();

		int i = this.passwordView.pwdDigits.size();
		if (i < 6) {
			MessageDialog getContext = new MessageDialog(context);
			// A partial entry gets the incomplete message, while an empty entry opens the number
			// pad straight away; both cases then clear the input.
			if (i > 0) {
				getContext.showMessage(Strings.passwordIncompleteMessage);
				getContext.setConfirmListener(new PasswordDialogListener(this, getContext));
			} else {
				this.passwordView.showPasswordDialog();
			}

			this.passwordView.clearPasswordInput();
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			int j = 0;
			// Each stored digit is decrypted with its own position, the same index
			// KeypadClickListener used to encrypt it.
			while (j < 6) {
				stringBuffer.append(this.passwordView.session.engine
                        .decryptPwd(j, (String) this.passwordView.pwdDigits.get(j)));
                j++;
			}

			this.passwordView.clearPasswordInput();

			TaskResult result = new TaskResult(stringBuffer.toString());
			// Query mode passes the password to BalanceEnquiryTask inside its TaskResult; pay mode
			// stores it on orderInfo instead and starts PurchaseTask with an empty TaskResult.
			if (!this.passwordView.recharge) {
				BalanceEnquiryTask task = new BalanceEnquiryTask(context);
				task.execute(new TaskResult[] { result });
				return;
			}
			FormatUtil.getSession(this.passwordView.getContext()).orderInfo

					.setPassword(stringBuffer.toString());
			PurchaseTask task = new PurchaseTask(
					context);
			task.execute(new TaskResult[] { new TaskResult() });
		}
	}

}
