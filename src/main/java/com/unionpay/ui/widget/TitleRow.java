/*
 * Builds a fixed-height title bar with left-aligned, vertically centred text and an optional image
 * pinned to the right edge. Its background comes from DrawableFactory.createStateDrawable, which
 * combines the first drawable with a pressed drawable. Instances are built through create, which
 * sets 16sp text; the title stays empty until setTitleText is called.
 */
package com.unionpay.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.utils.DrawableFactory;

public final class TitleRow extends RelativeLayout
{
	private TextView titleView = null;

	private TitleRow(Context context, Drawable paramDrawable1, Drawable paramDrawable2)
	{
		super(context);
		this.titleView = new TextView(context);
		this.titleView.setGravity(16);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, ScreenDimens.rowHeight);
		localLayoutParams.leftMargin = ScreenDimens.marginSmall;
		// Rule 15 is CENTER_VERTICAL and rule 9 is ALIGN_PARENT_LEFT, with -1 standing for true;
		// the height of rowHeight makes the title box fill the bar vertically.
		localLayoutParams.addRule(15, -1);
		localLayoutParams.addRule(9, -1);
		addView(this.titleView, localLayoutParams);
		// The second drawable is optional; without it no right-side image is added, while the
		// first drawable is always handed to the background.
		if (paramDrawable2 != null)
		{
			ImageView localImageView = new ImageView(context);
			localImageView.setBackgroundDrawable(paramDrawable2);
			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
			localLayoutParams2.rightMargin = ScreenDimens.marginSmall;
			localLayoutParams2.addRule(15, -1);
			// Rule 11 is ALIGN_PARENT_RIGHT, so the image sits at its natural size against the
			// right edge, with a marginSmall gap.
			localLayoutParams2.addRule(11, -1);
			addView(localImageView, localLayoutParams2);
		}
		setBackgroundDrawable(DrawableFactory.createStateDrawable(paramDrawable1, DrawableFactory.createPressedDrawable(false)));
	}

	public static TitleRow create(Context context, Drawable paramDrawable1, Drawable paramDrawable2)
	{
		TitleRow localTitleRow = new TitleRow(context, paramDrawable1, paramDrawable2);
		localTitleRow.setTitleSize(16.0F);
		return localTitleRow;
	}

	public final void setTitleSize(float paramFloat)
	{
		if (this.titleView != null)
			this.titleView.setTextSize(paramFloat);
	}

	public final void setTitleText(CharSequence paramCharSequence)
	{
		if (this.titleView != null)
			this.titleView.setText(paramCharSequence);
	}
}
