/*
 * Opens payData.agreementUrl under the agreement title when the label is clicked, and first hides
 * the card form's keyboard if there is a form.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

import com.unionpay.mpay.res.Strings;

final class ConfirmClickListener implements View.OnClickListener {

	ConfirmClickListener(CardPayPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		
		if (page.cardView != null) {
			page.cardView.hideKeyboard();
		}
		page.openWebPage(Strings.instance.agreementTitle, page.payData.agreementUrl);
	}
	
	final CardPayPage page;
}
