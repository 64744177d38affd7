/*
 * Decides which view opens after the card check. doInBackground sets amountLimited when the
 * transaction amount reaches businessData.amount, and copies icon into defaultIcon when a card is
 * bound. onPostExecute then shows the entry view if no card is bound, the phone login view if the
 * amount is limited, and otherwise the view for the card type.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.ui.BaseKeyboardLayout;
import com.unionpay.uppay.ui.CardInfoView;
import com.unionpay.uppay.ui.PasswordView;
import com.unionpay.uppay.ui.PhoneLoginView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.StatusHolder;

public final class CardTypeCheckTask extends BaseTask {

	public CardTypeCheckTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		String content = businessData.transaction.getTxnAmount();
		String amountStr = FormatUtil.toPlainAmount(content);
		float amount = Float.parseFloat(amountStr);
		// Example: a plain amount of "500.00" parses to 500.0, and with businessData.amount at 500
		// this sets amountLimited to true because the test is >=. parseFloat throws on a
		// non-numeric amount.
		businessData.config.amountLimited = amount >= businessData.amount;
		if (!businessData.config.noBoundCard) {
			Logger.log("uppay", "businessData.state.noBoundCard == false");
			businessData.icon.copyTo(businessData.defaultIcon);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object resultObj) {
		TaskResult result = (TaskResult) resultObj;

		dismissProgress();
		PayActivity payAc = (PayActivity) context;
		StatusHolder sh = FormatUtil.getPayContext(context).statusHolder;
		BaseKeyboardLayout v = null;
		// When noBoundCard is set, the card type checks are skipped and the status holder's entry
		// view is used.
		if (businessData.config.noBoundCard) {
			v = FormatUtil.getPayContext(context).statusHolder.getEntryView(payAc);
		} else {
			String cardType = businessData.defaultIcon.getHint();
			// The amount check comes before the card type check, so a limited amount shows phone
			// verification even for a credit card.
			if (businessData.config.amountLimited) {
				// amount reaches the limit: show the phone verification view
				v = (PhoneLoginView) sh.getView(20010);
				if (v == null) {
					v = new PhoneLoginView(payAc);
					sh.putView(20010, v);
				}
				((PhoneLoginView) v).refreshView();
			} else if ("CreditCard".equalsIgnoreCase(cardType)) {
				v = (CardInfoView) sh.getView(20007);
				if (v == null) {
					v = new CardInfoView(payAc);
					sh.putView(20007, v);
				}
				((CardInfoView) v).refresh();
				((CardInfoView) v).clearInputs();
			} else if ("DebitCard".equalsIgnoreCase(cardType)
					|| "PrepaidCard".equalsIgnoreCase(cardType)) {
				Logger.log("uppay", " current status: binded card & card type is:debit or prepaid");
				Logger.log("uppay", "createInputPasswordView() +++");
				StatusHolder holder = FormatUtil.getPayContext(context).statusHolder;
				v = (PasswordView) holder.getView(20001);
				if (v == null) {
					v = new PasswordView(payAc);
					holder.putView(20001, v);
				}
				((PasswordView) v).hideKeyboard();
				((PasswordView) v).setRecharge(true);
				Logger.log("uppay", "createInputPasswordView() ---");
			}
		}

		payAc.setContentView(v);
		super.onPostExecute(result);
	}
}
