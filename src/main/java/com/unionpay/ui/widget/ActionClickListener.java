/*
 * Forwards every click on the view it is attached to into ActionPanel.access$3200, passing the
 * panel captured at construction.
 */
package com.unionpay.ui.widget;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
	final com.unionpay.ui.widget.ActionPanel owner;

	ActionClickListener(com.unionpay.ui.widget.ActionPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		ActionPanel.access$3200(owner);
	}
}
