/*
 * Stand-in for the map SDK's image helpers (the SDK itself can't be had): the cache that
 * ImageDownloadThread keeps, its HTTP connection, and the listener it reports to.
 */
package com.baidu.mapapi.search.poi;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {

    static final Map<String, SoftReference<BitmapHolder>> imageCache = new HashMap<String, SoftReference<BitmapHolder>>();

    public interface ImageListener {
        void onOk(int requestId, int position, String url, BitmapHolder holder);

        void onError(int requestId, int position, String url, String message);
    }

    /** The connection to the image's URL, or null when the URL can't be opened. */
    static HttpURLConnection openConnection(String url) {
        try {
            return (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException | ClassCastException e) {
            return null;
        }
    }
}
