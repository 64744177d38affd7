package com.handmark.pulltorefresh.extras.listfragment;

import android.content.Context;
import android.util.AttributeSet;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Replacement for the pull-to-refresh wrapper around Etsy's StaggeredGridView (no published
 * PullToRefresh holds it), written like the library's own PullToRefreshGridView: the served
 * PullToRefresh base does the pulling, the grid scrolls vertically.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        StaggeredGridView gridView = new StaggeredGridView(context, attrs);
        gridView.setId(com.handmark.pulltorefresh.library.R.id.gridview);
        return gridView;
    }
}
