package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its {@link LoadNextListener} for the next page when the last row comes into
 * view, unless the state is {@link ListState.LoadState#NO_MORE}. It asks once for each list
 * length, so a page that is still on its way is not asked for twice. A footer shows the state,
 * which turns to LOADING when the view asks.
 */
public class LoadNextListView extends ListView implements AbsListView.OnScrollListener {
    private LoadNextListener loadNextListener;
    private ListState.LoadState state = ListState.LoadState.NORMAL;
    /**
     * The total item count at the last request. It starts at -1, so the first end-of-list request
     * goes through, and only a new count allows another.
     */
    private int askedAtCount = -1;
    private final TextView footerText;

    public LoadNextListView(Context context) {
        this(context, null);
    }

    public LoadNextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer stays in the list even when its text is hidden, and it cannot be selected. It
        // counts toward totalItemCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setLoadNextListener(LoadNextListener listener) {
        this.loadNextListener = listener;
    }

    public void setState(ListState.LoadState state) {
        this.state = state;
        if (state == ListState.LoadState.LOADING) {
            footerText.setText("正在加载…");
            footerText.setVisibility(View.VISIBLE);
        } else if (state == ListState.LoadState.NO_MORE) {
            footerText.setText("没有更多了");
            footerText.setVisibility(View.VISIBLE);
        } else {
            footerText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadNextListener == null) {
            return;
        }
        // The listener hears every scroll, even when no load follows.
        loadNextListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Headers and the footer are part of totalItemCount, so an empty list showing only its
        // footer asks for nothing.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && state != ListState.LoadState.NO_MORE && askedAtCount != totalItemCount) {
            askedAtCount = totalItemCount;
            setState(ListState.LoadState.LOADING);
            loadNextListener.onLoadNext();
        }
    }
}
