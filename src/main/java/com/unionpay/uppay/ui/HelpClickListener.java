/*
 * Click handler for the CVN help icon: opens CardInfoView's help popup with the stored drawable,
 * anchored to the card view rather than the clicked icon.
 */
package com.unionpay.uppay.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

final class HelpClickListener
implements View.OnClickListener
{
	final CardInfoView owner;
	final Drawable drawable;

	HelpClickListener(CardInfoView cardInfoView, Drawable drawable)
	{
		this.owner = cardInfoView;
		this.drawable = drawable;
	}

	@Override
	public final void onClick(View paramView)
	{
		CardInfoView.showHelpPopup(this.owner, this.owner.getContext(), this.owner, this.drawable);
	}
}
