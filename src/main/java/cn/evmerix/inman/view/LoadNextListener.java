package cn.evmerix.inman.view;

import android.widget.AbsListView;

/**
 * Told by a {@link LoadNextListView} when its last row comes into view, and of every scroll.
 */
public interface LoadNextListener {

    /**
     * Called once per list length when the last row shows, after onScroll.
     */
    void onLoadNext();

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
