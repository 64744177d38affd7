/*
 * Runs a balance enquiry on the engine and shows the returned balance. doInBackground powers the
 * engine on and sends the enquiry with the account number, the password held as the result's
 * payload, a new order number and the default icon's code, then powers down. onPostExecute shows
 * either the error dialog or a MessageDialog whose confirm button leads to the card selection
 * view.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

public final class BalanceEnquiryTask extends BaseTask {

	public BalanceEnquiryTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		// A failed power-on marks the result through prepareResult(result, false) and sets the
		// power-on message. powerDown runs only after a successful power-on.
		if (!businessData.engine.powerOn()) {
			prepareResult(result, false);
			result.setMessage(Strings.POWER_ON_FAILED);
		} else {
			String cardNumber = businessData.transaction.getAccountNumber();
			String password = (String) result.getPayload();
			String orderNumber = FormatUtil.createOrderNumber();
			String cid = String.valueOf(businessData.defaultIcon.getCode());
			if (!businessData.engine.balanceEnquiry(cardNumber, cid, password,
					orderNumber, businessData.session)) {
				prepareResult(result, true);
			}
			businessData.engine.powerDown();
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
			PayContext payContext = FormatUtil.getPayContext(context);
			MessageDialog dialog = new MessageDialog(context);
			dialog.showLabeledMessage(payContext.session.getBalance());
			dialog.setConfirmListener(new ResultViewClickListener(this, dialog));
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		showProgress(Strings.LOADING);
		super.onPreExecute();
	}
}
