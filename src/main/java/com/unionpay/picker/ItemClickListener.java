/*
 * Reports a click on a whole row to the owning SelectorLayout's listener as onItemSelected,
 * reading the row position from the view's tag.
 */
package com.unionpay.picker;

import android.view.View;

// 单击
final class ItemClickListener implements View.OnClickListener
{
	final SelectorLayout owner;
    
    ItemClickListener(SelectorLayout layout)
    {
    	this.owner = layout;
    }
    
    public final void onClick(View view)
    {
        if ( this.owner.listener != null )
        {
            this.owner.listener.onItemSelected((Integer)view.getTag());
        }
    }
    
}
