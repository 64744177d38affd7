/*
 * Forwards a click on a row's icon to the owning list's listener as onItemClicked, using the
 * Integer position stored as the clicked view's tag.
 */
package com.unionpay.picker;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener
{
	final ItemAdapter adapter;
    
    AdapterClickListener(ItemAdapter adapter1) 
    {
    	this.adapter = adapter1;
    }
    
    public final void onClick(View view)
    {
        if(this.adapter.owner.listener != null)
        {
            this.adapter.owner.listener.onItemClicked((Integer)view.getTag());
        }
    }
    
}
