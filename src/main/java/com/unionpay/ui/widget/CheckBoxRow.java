/*
 * Builds a horizontal row holding one checkbox, which starts out checked and shows its label in
 * 16sp text with a button image from DrawableCache. LinkRow views can be appended to the right of
 * the box, vertically centred. Callers build the row through create and read the box state through
 * isChecked.
 */
package com.unionpay.ui.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.c.DrawableCache;

public final class CheckBoxRow extends LinearLayout
{
	private Context context = null;
	private CheckBox checkBox = null;
	DrawableCache payHelper = null;

	private CheckBoxRow(Context paramContext, String paramString)
	{
		super(paramContext);
		this.context = paramContext;
		this.payHelper = DrawableCache.getInstance(this.context);
		setOrientation(0);
		this.checkBox = new CheckBox(this.context);
		this.checkBox.setChecked(true);
		// Widens only the left padding, by marginTiny, and keeps the other three sides as the
		// platform set them.
		this.checkBox.setPadding(this.checkBox.getPaddingLeft() + ScreenDimens.marginTiny, this.checkBox.getPaddingTop(), this.checkBox.getPaddingRight(), this.checkBox.getPaddingBottom());
		this.checkBox.setText(paramString);
		// The button image is square, dividerHeight on each side.
		this.checkBox.setButtonDrawable(this.payHelper.loadDrawable(2004, ScreenDimens.dividerHeight, ScreenDimens.dividerHeight));
		this.checkBox.setTextSize(16.0F);
		this.checkBox.setTextColor(-16777216);
		addView(this.checkBox, new LinearLayout.LayoutParams(-2, -2));
	}

	public static CheckBoxRow create(Context context, String paramString)
	{
		return new CheckBoxRow(context, paramString);
	}

	public final void addSubView(LinkRow paramLinkRow)
	{
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		// Gravity 16 is CENTER_VERTICAL, so a link shorter than the checkbox lines up with the
		// middle of the box.
		localLayoutParams.gravity = 16;
		localLayoutParams.leftMargin = ScreenDimens.marginTiny;
		addView(paramLinkRow, localLayoutParams);
	}

	public final boolean isChecked()
	{
		// Reports false rather than throwing when no box exists.
		return this.checkBox != null ? this.checkBox.isChecked() : false;
	}
}
