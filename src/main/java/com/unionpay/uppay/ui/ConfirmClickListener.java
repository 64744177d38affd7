/*
 * Validates the CVN and expiry typed into CardInfoView when confirm is tapped. It then does one of
 * three things: reports an error in a dialog, moves focus to the missing field, or stores both
 * values in the pay context's order info and starts a purchase task.
 */
package com.unionpay.uppay.ui;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

final class ConfirmClickListener
implements View.OnClickListener
{
	final CardInfoView owner;

	ConfirmClickListener(CardInfoView cardInfoView)
	{
		this.owner = cardInfoView;
	}

	@Override
	public final void onClick(View paramView)
	{
		final String str1 = this.owner.cvnInput.getEditText().getText().toString().trim();
		final String str2 = this.owner.expiryInput.getEditText().getText().toString().trim();
		final PayActivity localUPPayBaseActivity = (PayActivity)this.owner.getContext();

		String str3 = null;
		EditText editText = null;
		// The CVN is checked first, and expiry is looked at only once the CVN has three
		// characters. An empty CVN only refocuses its field, while a partial one such as "12" also
		// shows cvnError.
		if (str1.length() < 3)
		{
			if (str1.length() > 0)
				str3 = Strings.cvnError;
			editText = this.owner.cvnInput.getEditText();
		}
		else if ((str2.length() == 0) || (!CardInfoView.isValidExpiry(str2)))
		{
			// An empty expiry just focuses the field, while a non-empty invalid value shows an
			// error.
			if (str2.length() > 0)
				str3 = Strings.expiryError;
			else
				editText = this.owner.expiryInput.getEditText();
		}

		// A message opens a dialog whose dismiss listener receives the field, which is null for an
		// expiry error; a field alone just gets focus and the keyboard.
		if (str3 != null)
		{
			final MessageDialog dialog = new MessageDialog(localUPPayBaseActivity);
			dialog.showMessage(str3);
			dialog.setConfirmListener(new ErrorDialogConfirmListener(this, dialog));
			dialog.setOnDismissListener(new ErrorDialogDismissListener(this, editText));
		}
		else if (editText != null)
		{
			this.owner.showKeyboard(editText);
		}
		else
		{
			PayContext context = FormatUtil.getPayContext(this.owner.getContext());
			context.orderInfo.setCvn2(str1);
			context.orderInfo.setExpireDate(str2);
			PurchaseTask localPurchaseTask = new PurchaseTask(localUPPayBaseActivity);
			TaskResult[] arrayOfTaskResult = new TaskResult[1];
			arrayOfTaskResult[0] = new TaskResult();
			localPurchaseTask.execute(arrayOfTaskResult);
			// Inputs are cleared right after the task starts, once both values have already been
			// copied into the order info.
			this.owner.clearInputs();
		}
	}
}
