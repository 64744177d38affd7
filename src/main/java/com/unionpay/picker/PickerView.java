/*
 * Shows a header row for a ChoiceData option list, with a hidden SelectorLayout of the options
 * beneath it. toggleList shows or hides that list, reports it through
 * CardBindCallback.onListToggled and blanks the header while it is open. Row selections reach
 * onItemSelected and are only forwarded to the callback as onOptionSelected. The header title
 * changes only through showItem, so the caller decides when to close the list and which option to
 * display.
 */
package com.unionpay.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.cardbind.ListUtil;
import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.c.DrawableCache;
import com.unionpay.mpay.utils.DrawableFactory;
import com.unionpay.uppay.ChoiceData;

public final class PickerView extends LinearLayout implements ItemListener
{
	 private ItemView itemView	= null; // 输入框
	    private SelectorLayout	list = null; // 选项列表
	    private ChoiceData data = null;
	    private CardBindCallback listener = null;
	    
	    public PickerView(Context context, ChoiceData data, CardBindCallback listener)
	    {
	        super(context);
	        this.data = data;
	        this.listener = listener;
	        
	        DrawableCache cache = DrawableCache.getInstance(context);
	        Drawable bgDrawable = DrawableFactory.createStateDrawable(
	                DrawableFactory.createItemBackground(true), 
	                DrawableFactory.createItemBackground(false));
	        int arrowSize = ScreenDimens.arrowSize;
	        cache.loadDrawable(1016, arrowSize, arrowSize);
	        
	        Drawable arrowUp = cache.getDrawable(1011);
	        
	        this.setOrientation(LinearLayout.VERTICAL);
	        // 顶部条
	        this.itemView = new ItemView(
	        		context, 
	        		bgDrawable, 
					cache.getDrawable(1031), 
		        	arrowUp);
	        this.itemView.setId(itemView.hashCode()); 
	        this.itemView.setTitle(ListUtil.getText(this.data.optionList, 0));
	        this.itemView.setOnClickListener(new PickerHeaderClickListener(this));
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.FILL_PARENT,
	                ScreenDimens.footerHeight);
	        this.addView(itemView, params);
	        
	        // The list rows get no icon and no background drawable, so onItemClicked below can
	        // never fire from them. show creates the adapter and builds the rows once, and they
	        // stay built while the list is GONE.
	        this.list = new SelectorLayout(context, this.data.optionList, this);
	        this.list.setIconDrawable(null);
	        this.list.show();
	        this.list.setVisibility(View.GONE);
	        this.addView(this.list);
	    }
	    
	    public final void toggleList()
	    {
	        if ( this.list != null )
	        {
	            // Flips between GONE and VISIBLE; an INVISIBLE list counts as shown and becomes
	            // GONE.
	            int visibility = this.list.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
	            Log.e("uppay", "visible = " + visibility);
	            this.list.setVisibility(visibility);
	            if ( listener != null )
				{
					listener.onListToggled(this.list);
				}
	            
	            if ( visibility != View.GONE )
	            {
	                itemView.setTitle("");
	            }
	        }
	    }
	    
	    @Override
	    public final void onItemSelected(int selected)
	    {
		    if(this.listener != null)
			{
				this.listener.onOptionSelected(selected);
			}

	    }

	    @Override
	    public final void onItemClicked(int clicked)
	    {
	    }
	    
	    public final void showItem(int paramInt)
	    {
	        this.itemView.setTitle(ListUtil.getText(this.data.optionList, paramInt));
	    }
	    
	    /**
	     * Returns the header's id, set from its hash code, instead of this layout's own id.
	     */
	    public final int getId()
	    {
	        return this.itemView.getId();
	    }

}
