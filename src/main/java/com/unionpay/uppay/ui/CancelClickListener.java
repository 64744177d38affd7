/*
 * Click handler that closes the activity of the keyboard layout it was built with, whatever view
 * was clicked.
 */
package com.unionpay.uppay.ui;

import android.view.View;

final class CancelClickListener
implements View.OnClickListener
{
	final BaseKeyboardLayout owner;

	CancelClickListener(BaseKeyboardLayout cardInfoView)
	{
		this.owner = cardInfoView;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.closeActivity();
	}
}
