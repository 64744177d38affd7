/*
 * Maps the reward list's pull gestures onto paging. Pulling down reloads the first page, and
 * pulling up loads the next page.
 */
package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShowClothesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ShowClothesCollectionsRewardListActivity activity;

	ShowClothesRefreshListener(ShowClothesCollectionsRewardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}

}
