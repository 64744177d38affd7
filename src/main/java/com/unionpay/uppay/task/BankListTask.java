/*
 * Loads the credit, debit and prepaid card bank lists from the engine into businessData, then
 * shows a new BankInfoView. The lists are fetched only when the status holder has no view stored
 * under key 20006.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.ui.BankInfoView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.StatusHolder;

import java.util.Arrays;

public final class BankListTask extends BaseTask {

	public BankListTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		StatusHolder sh = FormatUtil.getPayContext(context).statusHolder;
		BankInfoView bankView = (BankInfoView) sh.getView(20006);
		if (bankView == null) {
			String[] creditCardBankList = businessData.engine
					.getCreditCardBankList();
			// A null list from the engine leaves the existing field as it was rather than clearing
			// it. The credit card list goes to history, the debit list to banks and the prepaid
			// list to coupons.
			if (creditCardBankList != null) {
				businessData.history = Arrays.asList(creditCardBankList);
			}

			String[] debitCardBankList = businessData.engine
					.getDebitCardBankList();
			if (debitCardBankList != null) {
				businessData.banks = Arrays.asList(debitCardBankList);
			}

			String[] prepaidCardBankList = businessData.engine
					.getPrepaidCardBankList();
			if (prepaidCardBankList != null) {
				businessData.coupons = Arrays.asList(prepaidCardBankList);
			}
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
			payAc.setContentView(new BankInfoView(payAc));
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
