package cn.evmerix.inman.ui;

import android.widget.AbsListView;

/**
 * Scroll listener handed to the sticky-header list: when the last row comes into view, the next
 * page of the list shown is requested. loadMore skips a list that is loading or complete.
 */
class FenXiaoHomeRefreshListener implements AbsListView.OnScrollListener {
	final FenXiaoHomeActivity activity;

	FenXiaoHomeRefreshListener(FenXiaoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll fires on every scroll step, so loadMore runs again and again while the last row
		// stays visible. A list with no rows (total 0) never asks for more.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadMore();
		}
	}
}
