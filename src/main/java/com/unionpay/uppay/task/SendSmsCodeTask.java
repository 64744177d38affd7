/*
 * Asks the engine to send a verification code to the phone in the result payload. On success it
 * shows a two-line message with that phone and starts the countdown on the button passed as the
 * result's extra.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.CountdownButton;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.util.Strings;

public final class SendSmsCodeTask extends BaseTask {

	public SendSmsCodeTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		String phone = (String) result.getPayload();
		// Only a return of -1 counts as failure.
		if (businessData.engine.sendMobileVerifyCode(phone) == -1) {
			prepareResult(result, true);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object resultObj) {
		TaskResult result = (TaskResult) resultObj;
		dismissProgress();
		if (result.isFailed()) {
			showErrorDialog(result);
		} else {
			PayActivity payAc = (PayActivity) context;
			String phone = (String) result.getPayload();
			MessageDialog dialog = new MessageDialog(payAc);
			dialog.showTwoLineMessage(phone);
			// The extra must be a CountdownButton. The countdown starts only on success.
			dialog.setConfirmListener(new SmsDialogClickListener(this, dialog));
			((CountdownButton) result.getExtra()).startCountdown(Strings.RESEND_LABEL);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		showProgress(Strings.LOADING);
		super.onPreExecute();
	}
}
