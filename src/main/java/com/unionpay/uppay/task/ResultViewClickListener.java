/*
 * Handles the confirm button of the balance dialog. It dismisses the dialog and shows the card
 * selection view, first creating it and caching it under key 20003 in the status holder if none is
 * stored.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.ui.CardSelectView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.StatusHolder;

final class ResultViewClickListener implements View.OnClickListener {

	final BalanceEnquiryTask outerTask;
	final MessageDialog dialog;

	ResultViewClickListener(BalanceEnquiryTask task, MessageDialog dialog) {
		this.outerTask = task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The task's context must be a PayActivity.
		PayActivity payAc = (PayActivity) outerTask.context;
		StatusHolder sh = FormatUtil.getPayContext(outerTask.context).statusHolder;
		View nextView = sh.getView(20003);
		if (nextView == null) {
			nextView = new CardSelectView(payAc);
			sh.putView(20003, nextView);
		}
		payAc.setContentView(nextView);
	}
}
