package b.a.a.a;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.ListView;

/**
 * Replacement for the sticky header that the app calls by this name (not served), written from its
 * callers. The header lies over the top of the list; an empty list header of the same height keeps
 * the first row below it. As the list scrolls, the header moves up with it until only its minimum
 * height shows. a(listener) adds a scroll listener of the caller's, which also gets every event.
 */
public class e implements AbsListView.OnScrollListener, View.OnLayoutChangeListener {

    final ListView listView;
    final View header;
    final int minHeight;
    private final View spacer;
    private AbsListView.OnScrollListener scrollListener;

    e(ListView listView, View header, int minHeight) {
        this.listView = listView;
        this.header = header;
        this.minHeight = minHeight;
        spacer = new View(listView.getContext());
        spacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(header.getHeight(), 1)));
        listView.addHeaderView(spacer, null, false);
        header.addOnLayoutChangeListener(this);
        listView.setOnScrollListener(this);
    }

    public void a(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        int height = bottom - top;
        if (height > 0 && spacer.getLayoutParams().height != height) {
            spacer.getLayoutParams().height = height;
            spacer.requestLayout();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int range = Math.max(0, header.getHeight() - minHeight);
        int scrolled = firstVisibleItem == 0 && view.getChildCount() > 0 ? -view.getChildAt(0).getTop() : range;
        header.setTranslationY(-Math.min(scrolled, range));
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
