/*
 * Pull-to-refresh listener for the shopping-cart list; it reloads by calling
 * ShopCartFragment.initViews.
 */
package cn.evmerix.inman.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShopCartRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    /* package */final ShopCartFragment mShopCartFragment;

    /* package */ShopCartRefreshListener(ShopCartFragment mShopCartFragment) {
        this.mShopCartFragment = mShopCartFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is set before initViews runs, so that call and whatever it starts already see
        // it as true.
        mShopCartFragment.pullRefreshing = true;
        mShopCartFragment.initViews();
    }
}
