/*
 * Shows an underlined, clickable text link built from the label and href fields of a JSON object,
 * with an optional icon drawn by IconLabel before it. The href is only stored and is never opened
 * here. A listener set through setLinkClickListener has to read it back with getHref to act on it.
 */
package com.unionpay.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mpay.utils.DrawableFactory;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

public final class LinkRow extends LinearLayout
{
	private String href = null;
	private IconLabel link = null;

	private LinkRow(Context paramContext, String paramString1, String paramString2, Drawable paramDrawable)
	{
		super(paramContext);
		setOrientation(0);
		this.href = paramString2;
		this.link = IconLabel.create(paramContext, paramDrawable);
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = paramString1;
		// Wraps the label in <u> tags, so a label "Terms" becomes "<u>Terms</u>" and renders
		// underlined; any markup inside the label is parsed as well.
		this.link.setHtmlText(String.format("<u>%s</u>", arrayOfObject));
		this.link.setLabelColor(DrawableFactory.createColorStateList(-13601621, -15909519));
		addView(this.link);
	}

	public static final LinkRow create(Context context, JSONObject paramJSONObject, Drawable drawable)
	{
		LinkRow linkRow = null;
		// A null JSON object yields a null row, so callers must check the result before adding it
		// to a layout.
		if (paramJSONObject != null)
			linkRow = new LinkRow(context, JsonUtils.getString(paramJSONObject, "label"), JsonUtils.getString(paramJSONObject, "href"), drawable);
		return linkRow;
	}

	public final String getHref()
	{
		return this.href;
	}

	public final void setLinkClickListener(View.OnClickListener paramOnClickListener)
	{
		if (this.link != null)
			this.link.setOnClickListener(paramOnClickListener);
	}
}
