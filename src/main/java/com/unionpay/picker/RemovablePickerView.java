/*
 * A drop-down over ChoiceData.removableList: a header row shows the selected entry above a hidden
 * SelectorLayout that toggleList opens and closes. Each row of that list carries an icon.
 * Selecting a row stores its index in data.selectedIndex, closes the list and titles the header.
 * Tapping a row's icon is passed to ItemClickCallback.onIconClicked, after which the caller may
 * call removeItem. data.selectedIndex is the shared state, reset to 0 on construction and kept in
 * step with removals.
 */
package com.unionpay.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.cardbind.ListUtil;
import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.c.DrawableCache;
import com.unionpay.mpay.utils.DrawableFactory;
import com.unionpay.uppay.ChoiceData;

/*
 * 下拉式可选取控件
 */
public final class RemovablePickerView extends LinearLayout implements ItemListener
{
    private ItemView header = null; // 输入框
    private SelectorLayout	list = null; // 选项列表
    private ChoiceData data = null;
    private ItemClickCallback listener = null;
    
    public RemovablePickerView(Context context, ChoiceData data, ItemClickCallback listener)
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
        this.data.selectedIndex = 0;
        // 顶部条
        this.header = new ItemView(
                context, 
                bgDrawable, 
                cache.getDrawable(1031), 
                arrowUp);
        this.header.setTitle(ListUtil.getText(this.data.removableList, 0));
        this.header.setOnClickListener(new RemovableHeaderClickListener(this));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ScreenDimens.rowHeight);
        this.addView(header, params);
        
        // The list holds the same removableList object, so removals made in removeItem are seen by
        // its adapter on the next rebuildViews.
        this.list = new SelectorLayout(context, this.data.removableList, this);
        Drawable listDrawable = cache.loadDrawable(1016, arrowSize, arrowSize);
        
        this.list.setIconDrawable(listDrawable);
        this.list.show();
        this.list.setVisibility(View.GONE);
        this.addView(this.list);
    }
    
    final void toggleList()
    {
        if ( this.list != null )
        {
            int visibility = this.list.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
            this.list.setVisibility(visibility);
            
            // Closing shows the entry at data.selectedIndex in the header; opening blanks it.
            if ( visibility == View.GONE )
            {
                this.header.setTitle(ListUtil.getText(this.data.removableList, data.selectedIndex));
            }
            else
            {
                this.header.setTitle("");
            }
        }
    }
    
    @Override
    public final void onItemSelected(int selected)
    {
        this.data.selectedIndex = selected;
        // A selection arrives while the list is open, so this toggle closes it.
        toggleList();
        this.header.setTitle(ListUtil.getText(this.data.removableList, selected));
    }

    @Override
    public final void onItemClicked(int clicked)
    {
        if ( this.listener != null )
        {
            this.listener.onIconClicked(clicked);
        }
    }
    
    /**
     * Removes only when index is below the list size, then shifts data.selectedIndex so it still
     * names the same entry. With selection 3, removing 1 gives 2, removing 5 leaves 3, removing 3
     * itself falls back to 0, and an emptied list gives -1. The header title is not refreshed
     * here; it changes on the next selection or closing toggle.
     */
    public final void removeItem(int index)
    {
        if (this.data.removableList != null && index < this.data.removableList.size())
        {
            this.data.removableList.remove(index);
        }
        if (ListUtil.isNotEmpty(this.data.removableList))
        {
            if ( index == this.data.selectedIndex )
            {
                this.data.selectedIndex = 0;
            }
            else if ( index < this.data.selectedIndex )
            {
                this.data.selectedIndex--;
            }
            this.list.rebuildViews();
        }
        else
        {
            this.data.selectedIndex = -1;
            this.list.rebuildViews();
        }
    }
}
