package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShowClothesRefreshListener implements PullToRefreshBase.f<ListView> {

	final ShowClothesCollectionsRewardListActivity activity;

	ShowClothesRefreshListener(ShowClothesCollectionsRewardListActivity activity) {
		this.activity = activity;
	}

	/**
	 * a reloads from the first page, and b loads the next page.
	 */
	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		activity.loadFirstPage();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}

}
