package cn.evmerix.inman.view;

/**
 * Load states of a {@link LoadNextListView}.
 */
public class ListState {

    /**
     * LoadNextListView asks for a next page in every state except NO_MORE.
     */
    public enum LoadState {
        /** More pages may follow; the footer is hidden. */
        NORMAL,
        /** A next page is on its way; the footer shows that it is loading. */
        LOADING,
        /** The last page has arrived; the footer says so and no more loads are asked for. */
        NO_MORE
    }
}
