package b.a.a.a;

import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Replacement for the sticky-header builder the app calls by this name (not served), written from
 * its callers: a(listView) starts it, a(headerId, container) names the header view inside the
 * container, b(px) sets the height the header keeps when scrolled away, and a() builds the e that
 * moves the header with the list.
 */
public class d {

    final ListView listView;
    private int headerId;
    private ViewGroup container;
    private int minHeight;

    private d(ListView listView) {
        this.listView = listView;
    }

    public static d a(ListView listView) {
        return new d(listView);
    }

    public d a(int headerId, ViewGroup container) {
        this.headerId = headerId;
        this.container = container;
        return this;
    }

    public d b(int minHeightPx) {
        minHeight = minHeightPx;
        return this;
    }

    public e a() {
        return new e(listView, container.findViewById(headerId), minHeight);
    }
}
