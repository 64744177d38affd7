/*
 * Runnable that asks the pay context's status holder to create a view for the activity and
 * installs it as the activity's content, replacing whatever was shown.
 */
package com.unionpay.uppay.ui;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.FormatUtil;

final class ContentSetter
implements Runnable
{
	final AgreementView owner;
	final PayActivity activity;

	ContentSetter(AgreementView agreementView, PayActivity payActivity)
	{
		this.owner = agreementView;
		this.activity = payActivity;
	}

	@Override
	public final void run()
	{
		PayContext localPayContext = FormatUtil.getPayContext(this.activity);
		this.activity.setContentView(
				localPayContext.statusHolder.createView(this.activity));
	}
}
