/*
 * Builds a number pad shown in a PopupWindow: a root layout holds a panel, which holds a
 * three-column GridView fed by a NumberPadAdapter created with this pad. The popup is focusable
 * and touchable outside. showAt displays the popup against an anchor view and hide dismisses it;
 * both do nothing while popup is null.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class NumberPad {
	Context context;
	View.OnClickListener listener;
	/**
	 * Integers 0 to 9, filled once by the static block and shared by every NumberPad.
	 */
	static List digits = new ArrayList(10);
	private GridView grid;
	private final int columns = 3;
	private PopupWindow popup;

	public NumberPad(final Context context,
			final View.OnClickListener listener) {
		this.context = null;
		this.listener = null;
		this.grid = null;
		this.popup = null;
		this.context = context;
		this.listener = listener;
		final RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		root.setBackgroundColor(-1342177280);
		RelativeLayout panel = new RelativeLayout(context);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
		panelParams.addRule(12, -1);
		root.addView(panel, panelParams);
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(-1, -2);
		gridParams.addRule(13, -1);
		this.grid = new GridView(context);
		this.grid.setEnabled(false);
		this.grid.setBackgroundColor(Color.rgb(142, 150, 161));
		this.grid.setNumColumns(columns);
		this.grid.setVerticalScrollBarEnabled(false);
		panel.addView(this.grid, gridParams);
		this.grid.setAdapter(new NumberPadAdapter(this));
		this.popup = new PopupWindow(root, -1, -1, true);
		this.popup.setBackgroundDrawable(new BitmapDrawable());
		this.popup.setOutsideTouchable(true);
		this.popup.setFocusable(true);
	}

	public final void hide() {
		if(this.popup != null) {
			this.popup.dismiss();
		}

	}

	public final void showAt(final View anchor) {
		if(this.popup != null) {
			// Places the popup using gravity value 80 at offset 0,0 in the anchor's window, then
			// update() refreshes it now that it is showing.
			this.popup.showAtLocation(anchor, 80, 0, 0);
			this.popup.update();
		}

	}

	static {
		for(int i = 0; i < 10; ++i) {
			digits.add(Integer.valueOf(i));
		}

	}
}
