package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down refreshes the coupon list and pulling up loads more, as in UserMessageActivity.
 */
class CashCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CashCouponFragment fragment;

    CashCouponRefreshListener(CashCouponFragment context) {

        super();
        this.fragment = context;
    }

    /*
     * (non-Javadoc)
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.
     * pulltorefresh.library.PullToRefreshBase)
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        fragment.refresh();
    }

    /*
     * (non-Javadoc)
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.
     * pulltorefresh.library.PullToRefreshBase)
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        fragment.loadMore();
    }

}
