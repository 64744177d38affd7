/*
 * Connects the two pull gestures of a pull-to-refresh StaggeredGridView to paging in
 * ShowClothesCollectionsFragment, calling loadFirstPage or loadNextPage. It holds no paging state
 * itself; the fragment keeps track of which page comes next.
 */
package cn.evmerix.inman.ui.fragment;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShowClothesRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
    /* package */final ShowClothesCollectionsFragment mShowClothesCollectionsFragment;

    /* package */ShowClothesRefreshListener(
            ShowClothesCollectionsFragment mShowClothesCollectionsFragment) {
        this.mShowClothesCollectionsFragment = mShowClothesCollectionsFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) { // 下拉刷新
        mShowClothesCollectionsFragment.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) { // 上拉加载更多
        mShowClothesCollectionsFragment.loadNextPage();
    }
}
