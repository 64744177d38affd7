/*
 * Supplies the row views for a SelectorLayout, building each as an ItemView from the owner's
 * context, drawables and item list. It titles each row through ListUtil.getText and tags both the
 * row and its icon with the position, so the two click listeners can report which item was hit.
 */
package com.unionpay.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.mpay.cardbind.ListUtil;

final class ItemAdapter extends BaseAdapter
{
	final SelectorLayout owner;
    
    ItemAdapter(SelectorLayout view)
    {
    	this.owner = view;
    }

    public final int getCount()
    {
        return ListUtil.isNotEmpty(this.owner.items) ? this.owner.items.size() : 0;
    }
    
    public final Object getItem(int position)
    {
        return null;
    }
    
    public final long getItemId(int position)
    {
        return 0L;
    }
    
    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        View retView = view;
        // 393216: FOCUS_BLOCK_DESCENDANTS
        if( viewGroup != null )
        {
            viewGroup.setDescendantFocusability(393216);
        }
        ItemView itemview;
        // SelectorLayout.rebuildViews passes null for both view and parent, so there a fresh
        // ItemView is always built and the parent step above is skipped.
        if(retView == null)
        {
            itemview = new ItemView(
					this.owner.context, 
					this.owner.bgDrawable, 
					this.owner.iconDrawable, 
					this.owner.extraDrawable);
            itemview.setDescendantFocusability(393216);
            retView = itemview;
        } else
        {
            itemview = (ItemView)view;
        }
        retView.setTag(position);
        itemview.setTitle(ListUtil.getText(this.owner.items, position));
        itemview.setIconClickListener(new AdapterClickListener(this));
        itemview.setIconTag(position);
        return retView;
    }
	
}
