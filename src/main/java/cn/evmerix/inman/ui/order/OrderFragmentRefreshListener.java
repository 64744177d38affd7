/*
 * Drives the order list's pull-to-refresh: pulling down calls loadOrders and pulling up calls
 * loadMoreOrders. Both set the fragment's loading flag before the request starts.
 */
package cn.evmerix.inman.ui.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderFragmentRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final OrderFragment fragment;

    OrderFragmentRefreshListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loading = true;
        fragment.loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loading = true;
        fragment.loadMoreOrders();
    }
}
