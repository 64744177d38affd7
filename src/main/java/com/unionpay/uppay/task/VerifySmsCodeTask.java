/*
 * Checks the phone and SMS code stored in orderInfo with the engine. If they are accepted, it
 * shows the password view for debit or prepaid cards or the card info view for credit cards,
 * taking cached views from businessData.statusHolder.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.ui.BaseKeyboardLayout;
import com.unionpay.uppay.ui.CardInfoView;
import com.unionpay.uppay.ui.PasswordView;
import com.unionpay.uppay.util.Strings;

public final class VerifySmsCodeTask extends BaseTask {

	public VerifySmsCodeTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		int ret = businessData.engine.verifySmsCode(
				businessData.orderInfo.getPhone(), businessData.orderInfo.getSmsCode());
		// -1 is the only failure value. Any other return moves on to the next view.
		if (ret == -1) {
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
			BaseKeyboardLayout v = null;
			String cardType = businessData.defaultIcon.getHint();
			if ("DebitCard".equalsIgnoreCase(cardType)
					|| "PrepaidCard".equalsIgnoreCase(cardType)) {
				// Views are read through businessData.statusHolder here rather than through
				// FormatUtil.getPayContext.
				v = (PasswordView) businessData.statusHolder.getView(20001);
				if (v == null) {
					v = new PasswordView(context);
					businessData.statusHolder.putView(20001, v);
				}
				((PasswordView) v).hideKeyboard();
				((PasswordView) v).setRecharge(true);

			} else if ("CreditCard".equalsIgnoreCase(cardType)) {
				// Unlike CardInfoTask, this refreshes the reused credit view without clearing its
				// inputs.
				v = (CardInfoView) businessData.statusHolder.getView(20007);
				if (v == null) {
					v = new CardInfoView(context);
					businessData.statusHolder.putView(20007, v);
				}
				((CardInfoView) v).refresh();
			}
			((Activity) context).setContentView(v);
		}
	}

	@Override
	protected final void onPreExecute() {
		showProgress(Strings.LOADING);
		super.onPreExecute();
	}
}
