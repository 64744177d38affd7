/*
 * Touch interceptor for the help popup: a finger lift (action 1, ACTION_UP) anywhere dismisses the
 * popup and consumes the event, while other actions return false and pass through.
 */
package com.unionpay.uppay.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchListener
implements View.OnTouchListener
{
	final CardInfoView owner;
	final PopupWindow popup;

	PopupTouchListener(CardInfoView cardInfoView, PopupWindow paramPopupWindow)
	{
		this.owner = cardInfoView;
		this.popup = paramPopupWindow;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		boolean bool = false;
		if (paramMotionEvent.getAction() == 1)
		{
			this.popup.dismiss();
			bool = true;
		}
		return bool;
	}
}
