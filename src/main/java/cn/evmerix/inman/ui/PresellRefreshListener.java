/*
 * Loads the next presale page when the list is pulled; presellActivity sets PULL_FROM_END, so the
 * pull comes from the list's end.
 */
package cn.evmerix.inman.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PresellRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final presellActivity activity;

    PresellRefreshListener(presellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNextPage();
    }
}
