/*
 * One-way pull-to-refresh handler for the point store list: every refresh gesture calls
 * activity.loadNextPage() instead of reloading.
 */
package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PointStoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final PointStoreActivity activity;

	PointStoreRefreshListener(PointStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}

}
