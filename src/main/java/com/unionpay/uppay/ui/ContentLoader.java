/*
 * Runnable that builds a view from the pay context's status holder for the given activity and
 * makes it that activity's whole content view.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.FormatUtil;

final class ContentLoader
implements Runnable
{
	final BankInfoView owner;
	final PayActivity activity;

	ContentLoader(BankInfoView cardInfoView, PayActivity payActivity)
	{
		this.owner = cardInfoView;
		this.activity = payActivity;
	}

	@Override
	public final void run()
	{
		View view = FormatUtil.getPayContext(this.activity).statusHolder.createView(this.activity);
		this.activity.setContentView(view);
	}
}
