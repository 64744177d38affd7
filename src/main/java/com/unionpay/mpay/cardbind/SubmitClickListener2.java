/*
 * Handles the submit button. In new-card mode it validates the form and sends the entered card;
 * otherwise it pays with the bound card selected in payData. Both paths set step 2, turn input
 * off, show progress and send to the submit action, so CardPayPage.onResult parses the pay reply.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

import com.unionpay.mpay.res.Strings;
import com.unionpay.views.input.ValidationResult;

final class SubmitClickListener2 implements View.OnClickListener {

	SubmitClickListener2(CardPayPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens when there is neither a form nor a bound-card list.
		if (page.cardView != null || page.payData.removableList != null) {
			if (page.isNewCardMode()) {
				// 从界面直接输卡号提交
				ValidationResult cardInfo = page.cardView.validate();
				if (cardInfo.isValid()) {
					page.inputEnabled = false;
					page.step = 2;
					page.payData.cardPan = page.cardView.getValue("pan");
					page.dialog.showProgressMessage(Strings.instance.loadingText);
					page.payData.firstPayFlag = "0";
					// The form's content goes in unquoted between the first_pay_flag pair and the
					// pay_type and pay_mode pairs, both fixed at "1".
					final String param = String
							.format("\"first_pay_flag\":\"%s\",%s,\"pay_type\":\"%s\",\"pay_mode\":\"%s\"",
									new Object[] { page.payData.firstPayFlag,
											cardInfo.content, "1", "1" });
					page.network.sendRequest(PayParams.actionOf(page.payData.submitAction), param);
				} else {
					// When validation fails, content holds the message to show.
					page.showError(cardInfo.content);
				}
			} else {
				// 使用已绑定卡发送消费
				page.inputEnabled = false;
				page.step = 2;
				page.dialog.showProgressMessage(Strings.instance.loadingText);
				page.payData.firstPayFlag = "1";
				// The bound card is taken from selectedIndex, not from the index last passed
				// to onIconClicked.
				final String param = PayParams.payParams(page.payData.firstPayFlag,
						PayParams.boundCardParams(page.payData.removableList, page.payData.selectedIndex), "1", "1");
				page.network.sendRequest(PayParams.actionOf(page.payData.submitAction), param);
			}
		}
	}

	final CardPayPage page;
}
