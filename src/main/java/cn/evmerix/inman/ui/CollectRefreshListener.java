/*
 * Two-way pull-to-refresh handler for the collection list view: a pull down calls
 * activity.refresh() and a pull up asks activity.loadNextPage() for more items.
 */
package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CollectActivity activity;

	CollectRefreshListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}

}
