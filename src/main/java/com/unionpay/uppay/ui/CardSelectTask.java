/*
 * Back action for the card selection screen. Like the list's click handler, it stores the selected
 * card as the session default and returns to the password view, but it switches that view into pay
 * mode by setting recharge to true.
 */
package com.unionpay.uppay.ui;

import android.app.Activity;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.FormatUtil;

final class CardSelectTask implements Runnable {
	final CardSelectView cardSelectView;

	CardSelectTask(CardSelectView view) {
		this.cardSelectView = view;
	}

	public final void run() {
		Activity context = (Activity) this.cardSelectView.getContext();
		PayContext session = FormatUtil.getSession(context);
		int selectedIndex = this.cardSelectView.cardList.getSelectedIndex();

		IconInfo card;
		PasswordView passwordView = (PasswordView) FormatUtil.getSession(context).statusHolder
				.getView(20001);

		card = (IconInfo) session.cards.get(selectedIndex);
		session.defaultIcon = card;

		passwordView.hideKeyboard();
		passwordView.setRecharge(true);

		context.setContentView(passwordView);
	}

}
