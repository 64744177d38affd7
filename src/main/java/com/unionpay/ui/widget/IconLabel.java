/*
 * Builds a horizontal label from an optional fixed-size icon followed by a text view. Text size,
 * colour, HTML content and click handling are all routed to the inner TextView. create sets the
 * text to 16sp and applies a two-colour ColorStateList; LinkRow later replaces those colours and
 * supplies underlined HTML.
 */
package com.unionpay.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.utils.DrawableFactory;

public final class IconLabel extends LinearLayout
{
	private Context context = null;
	private TextView textView = null;

	private IconLabel(Context paramContext, Drawable paramDrawable)
	{
		super(paramContext);
		this.context = paramContext;
		setOrientation(0);
		Context localContext = this.context;
		ImageView localImageView = null;
		LinearLayout.LayoutParams localLayoutParams;
		// With no drawable, no ImageView is added and the text gets no left margin, so it starts
		// flush at the row's edge.
		if (paramDrawable != null)
		{
			localImageView = new ImageView(localContext);
			localImageView.setBackgroundDrawable(paramDrawable);
			// The icon is a square, arrowSize on each side, and is centred vertically in the row.
			localLayoutParams = new LinearLayout.LayoutParams(ScreenDimens.arrowSize, ScreenDimens.arrowSize);
			localLayoutParams.gravity = 16;
			addView(localImageView, localLayoutParams);
		}
		this.textView = new TextView(localContext);
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams.gravity = 16;
		if (paramDrawable != null)
			localLayoutParams.leftMargin = ScreenDimens.marginMedium;
		addView(this.textView, localLayoutParams);
	}

	public static IconLabel create(Context context, Drawable paramDrawable)
	{
		IconLabel localIconLabel = new IconLabel(context, paramDrawable);
		if (localIconLabel.textView != null)
			localIconLabel.textView.setTextSize(16.0F);
		localIconLabel.setLabelColor(DrawableFactory.createColorStateList(-16758391, -65536));
		return localIconLabel;
	}

	public final void setLabelColor(ColorStateList paramColorStateList)
	{
		if (this.textView != null)
			this.textView.setTextColor(paramColorStateList);
	}

	public final void setHtmlText(String paramString)
	{
		// Html.fromHtml parses the string as markup, so tags such as <u> in the input are rendered
		// rather than shown as text.
		Spanned localSpanned = Html.fromHtml(paramString);
		if (this.textView != null)
			this.textView.setText(localSpanned);
	}

	/**
	 * Overrides the layout's own listener: the handler goes on the TextView alone, so taps on the
	 * icon or on empty row space do not trigger it.
	 */
	@Override
	public final void setOnClickListener(View.OnClickListener paramOnClickListener)
	{
		if (this.textView != null)
			this.textView.setOnClickListener(paramOnClickListener);
	}
}
