/*
 * Builds one picker row: a single-line title on the left and, when either icon drawable is given,
 * a horizontal strip on the right holding the extra image followed by the icon. Only the icon
 * image gets a tag and a click listener, through setIconTag and setIconClickListener, and both do
 * nothing when no icon was passed. The title is ellipsized in the middle and, when the strip
 * exists, laid out to its left so long text stops before the icons.
 */
package com.unionpay.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.a.ScreenDimens;

public final class ItemView extends RelativeLayout 
{
	   private Context context = null;
	    private TextView title = null;
	    private ImageView icon = null;
	    
	public ItemView(Context paramContext, Drawable bgDrawable, Drawable icon, Drawable icon2) 
	{ 
		super(paramContext); 
		this.context = paramContext;
		if (bgDrawable != null)
		  setBackgroundDrawable(bgDrawable);
		int padding = ScreenDimens.marginSmall; 
		setPadding(padding, padding, padding, padding);
		LinearLayout iconLayout = null;
		if ((icon != null) || (icon2 != null))
		{
			iconLayout = new LinearLayout(paramContext);
			iconLayout.setGravity(Gravity.CENTER_VERTICAL);
			iconLayout.setOrientation(LinearLayout.HORIZONTAL);
			// An id is needed so the title's LEFT_OF rule below can point at this strip, and the
			// hash code serves as that id.
			iconLayout.setId(iconLayout.hashCode()); 
		    if (icon2 != null)
		    {
		    	ImageView extra = new ImageView(paramContext);
		    	extra.setId(extra.hashCode());
		    	extra.setBackgroundDrawable(icon2);
		    	iconLayout.addView(extra);
		    }
		    if (icon != null)
		    {
		    	this.icon = new ImageView(this.context);
		    	this.icon.setBackgroundDrawable(icon);
		    	int iconSize = ScreenDimens.thumbSize;
		    	LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(iconSize, iconSize);
		    	// This margin separates the icon from the extra image when both are present.
		    	paramsIcon.leftMargin = ScreenDimens.marginTiny;
		    	iconLayout.addView(this.icon, paramsIcon); 
		    }
		    RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenDimens.footerHeight);
		    // -1 is RelativeLayout.TRUE for these rules that take no anchor.
		    paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		    paramsRight.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		    paramsRight.rightMargin = padding;
		    addView(iconLayout, paramsRight);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenDimens.footerHeight);
		params.addRule(ALIGN_PARENT_LEFT, -1); 
		// Without the strip the title is only anchored to the left edge and can span the row.
		if (iconLayout != null)
	      params.addRule(LEFT_OF, iconLayout.getId()); 
		params.addRule(CENTER_VERTICAL, -1); 
		int margin = ScreenDimens.marginTiny; 
		params.leftMargin = margin; 
		params.rightMargin = margin;
		this.title = new TextView(this.context);
		this.title.setTextSize(20.0F); 
		this.title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		this.title.setGravity(Gravity.CENTER_VERTICAL);
		this.title.setSingleLine();
		addView(this.title, params);
	}
	
	public final void setIconTag(int position)
	{
	    if ( this.icon != null )
	    {
	        this.icon.setTag(Integer.valueOf(position));
	    }
	}
	
	public final void setIconClickListener(OnClickListener listener)
	{
	    if ( this.icon != null )
	    {
	        this.icon.setOnClickListener(listener);
	    }
	}
	
	public final void setTitle(String text)
	{
	    if (this.title != null)
	    {
	        this.title.setText(text);
	    }
	}
}
