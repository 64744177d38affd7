package cn.evmerix.inman.ui.fenxiao.offline;

import android.widget.AbsListView;

/**
 * Scroll listener handed to the sticky-header list: when the last row comes into view, the next
 * page of the list shown is requested. loadNextPage skips lists that are loading or at their end.
 */
class LoadMoreListener implements AbsListView.OnScrollListener {
    final FenXiaoOfflineHomeActivity activity;

    LoadMoreListener(FenXiaoOfflineHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The totalItemCount check keeps an empty list (0 + 0 >= 0) from asking for a page. This
        // runs on every scroll callback while the end is visible.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadNextPage();
        }
    }
}
