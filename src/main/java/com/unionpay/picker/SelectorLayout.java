/*
 * A vertical stack of option rows built eagerly from an ItemAdapter rather than a scrolling list.
 * ItemAdapter and the two click listeners read the package-private fields directly: items and the
 * three drawables shape each row, and listener receives onItemSelected for row clicks and
 * onItemClicked for icon clicks. show creates the adapter and must run before rebuildViews, which
 * discards and recreates every row.
 */
package com.unionpay.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.utils.DrawableFactory;

import java.util.List;

/*
 * 显示选项的列表
 */
public final class SelectorLayout extends LinearLayout
{
    private static final int ITEM_HEIGHT = ScreenDimens.footerHeight;

    Context context = null;
    List	items = null;
    private ItemAdapter	adapter = null;
    /**
     * Never changed in this class, so it stays -1 and rebuildViews gives every row ITEM_HEIGHT.
     */
    private int selectedIndex = -1;
    ItemListener listener = null;
    
    Drawable bgDrawable = null;
    Drawable iconDrawable = null;
    Drawable extraDrawable = null;
    
    public SelectorLayout(Context context, List items, ItemListener listener)
    {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.setOrientation(LinearLayout.VERTICAL);
    }
    
    public final void rebuildViews()
    {
    	this.removeAllViews();
    	int count = this.adapter.getCount();
        int height = (this.selectedIndex == -1) ? SelectorLayout.ITEM_HEIGHT : this.selectedIndex;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        for(int itemIndex = 0; itemIndex < count; itemIndex++)
        {
        	View subView = this.adapter.getView(itemIndex, null, null);
        	subView.setOnClickListener(new ItemClickListener(this));
        	this.addView(subView, params);
        	
        	// 第一项和最后一项使用圆角背景
        	Drawable nmlDrawable, pressedDrawable;
        	// This replaces any background ItemView set. A single row gets the plain item
        	// background pair; otherwise the first, the last and the middle rows each get a
        	// rounded rect with a different second argument. With three rows, index 1 is the
        	// middle case; with two rows there is none.
        	if ( count == 1 )
        	{
        		pressedDrawable = DrawableFactory.createItemBackground(true);
        		nmlDrawable = DrawableFactory.createItemBackground(false);
        		
        	}
        	else if ( itemIndex == 0 )
        	{
        		pressedDrawable = DrawableFactory.createRoundedRect(-787971, 3);
        		nmlDrawable = DrawableFactory.createRoundedRect(-12607521, 3);
        	}
        	else if ( itemIndex == count-1 )
        	{
        		pressedDrawable = DrawableFactory.createRoundedRect(-787971, 12);
        		nmlDrawable = DrawableFactory.createRoundedRect(-12607521, 12);
        	}
        	else 
        	{
        		pressedDrawable = DrawableFactory.createRoundedRect(-787971, 0);
        		nmlDrawable = DrawableFactory.createRoundedRect(-12607521, 0);
        	}
        	subView.setBackgroundDrawable(DrawableFactory.createStateDrawable(pressedDrawable, nmlDrawable));
        }
    }
    
    public final void setIconDrawable(Drawable drawable)
    {
        // Clears the row background and the extra image, so rows built afterwards have at most
        // this one icon.
        this.bgDrawable = null;
        this.iconDrawable = drawable;
        this.extraDrawable = null;
    }
    
    public final void show()
    {
        if ( this.adapter == null ) 
        {
        	this.adapter = new ItemAdapter(this);
        }
        this.rebuildViews();
    }
    
}
