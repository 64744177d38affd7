package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for XListView (me.maxwin.view, not served), written from its callers: a ListView
 * whose header grows while the user pulls down from the top and asks for a refresh when pulled far
 * enough, and whose footer asks for the next page when tapped or when a scroll stops at the
 * bottom. stopRefresh/stopLoadMore end the two states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    /** Refresh and load-more requests. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A scroll listener that is also told while the header is being pulled. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    private static final float PULL_RESISTANCE = 1.8f;

    private final TextView headerText;
    private final TextView footerText;
    private final int refreshHeight;
    private IXListViewListener listViewListener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;
    private float lastY = -1;
    private int pulled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerText = new TextView(context);
        headerText.setGravity(android.view.Gravity.CENTER);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footerText = new TextView(context);
        footerText.setGravity(android.view.Gravity.CENTER);
        footerText.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerText.setText("查看更多");
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(this);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            LinearLayout footer = new LinearLayout(getContext());
            footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerText.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    setHeaderHeight(Math.max(0, pulled + (int) (dy / PULL_RESISTANCE)));
                    headerText.setText(pulled >= refreshHeight ? "松开刷新数据" : "下拉刷新");
                    if (scrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) scrollListener).onXScrolling(this);
                    }
                    // Returning true swallows the move, so the list does not scroll while the
                    // header grows; the published XListView passes every move on to ListView, and
                    // there a pull up at the bottom also stretches the footer to load more.
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (pulled >= refreshHeight && !refreshing) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    headerText.setText("正在加载...");
                    if (listViewListener != null) {
                        listViewListener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Every height change, including the drop back to zero after a release or stopRefresh, takes
     * effect at once in this stub, where the published XListView animates the header back with a
     * Scroller.
     */
    private void setHeaderHeight(int height) {
        pulled = height;
        ViewGroup.LayoutParams params = headerText.getLayoutParams();
        params.height = height;
        headerText.setLayoutParams(params);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing) {
            loadingMore = true;
            footerText.setText("正在加载...");
            if (listViewListener != null) {
                listViewListener.onLoadMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading the next page when a scroll stops on the last row is this stub's own trigger;
        // the published XListView only forwards this event and loads more when the footer is
        // tapped or pulled up far enough.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
