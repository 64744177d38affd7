/*
 * Maps the list's two pull gestures in UserMessageActivity onto paging: pulling down loads the
 * first page, and pulling up requests the next one.
 */
package cn.evmerix.inman.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserMessageRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<android.widget.ListView> {
    final UserMessageActivity activity;

    UserMessageRefreshListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<android.widget.ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<android.widget.ListView> refreshView) {
        activity.loadNextPage();
    }
}
