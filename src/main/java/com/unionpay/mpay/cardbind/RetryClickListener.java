/*
 * Used by the new-card layout, this listener branches exactly as ResendClickListener does: step 4
 * with the user_id pair when userId is non-empty, otherwise step 1 for login rules, and
 * CardPayPage.onResult handles either reply.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

import com.unionpay.mpay.res.Strings;

final class RetryClickListener implements View.OnClickListener {

	RetryClickListener(CardPayPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (page.payData.userId != null && page.payData.userId.length() > 0) {
			page.step = 4;
			page.inputEnabled = false;
			page.dialog.showProgressMessage(Strings.instance.loadingText);
			final String param = String.format("\"user_id\":\"%s\"",
					new Object[] { page.payData.userId });
			page.network.requestByUserId(param);
		} else {
			page.step = 1;
			page.inputEnabled = false;
			page.dialog.showProgressMessage(Strings.instance.loadingText);
			page.network.requestLoginRules();
		}
	}

	final CardPayPage page;
}
