/*
 * Click handler that takes the card highlighted in the card list, makes it the session's default
 * card, and shows the password view stored under 20001 in query mode by turning recharge off.
 */
package com.unionpay.uppay.ui;

import android.app.Activity;
import android.view.View;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.FormatUtil;

final class CardBackClickListener implements View.OnClickListener {
	final CardSelectView cardSelectView;

	CardBackClickListener(CardSelectView view) {
		this.cardSelectView = view;
	}

	public final void onClick(View view) {
		Activity activity = (Activity) this.cardSelectView.getContext();
		// The selected index must be a valid position in session.cards, or the get below throws.
		int selectedIndex = this.cardSelectView.cardList.getSelectedIndex();

        PayContext session = FormatUtil.getSession(activity);
        PasswordView passwordView = (PasswordView)session.statusHolder.getView(20001);
        PayContext defaultSession = FormatUtil.getSession(activity);

        IconInfo card = (IconInfo)defaultSession.cards.get(selectedIndex);
        defaultSession.defaultIcon = card;


        passwordView.hideKeyboard();
        passwordView.setRecharge(false);
        activity.setContentView(passwordView);
	}
}
