/*
 * Two-way pull-to-refresh handler for a coupon list fragment: a pull down calls
 * fragment.initViews(), a pull up calls fragment.loadNextPage().
 */
package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DiscountCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final DiscountCouponFragment fragment;

	DiscountCouponRefreshListener(DiscountCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The down pull reuses the fragment's setup method, initViews(), instead of a separate
		// refresh method.
		fragment.initViews();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadNextPage();
	}

}
