/*
 * Background thread that fetches one image by URL and passes it to an ImageUtil.ImageListener,
 * using ImageUtil.imageCache as a URL-keyed cache of soft references. The whole run holds the
 * cache's monitor, so lookup, download and store happen as one step. Threads that lock the same
 * map run these steps one after another.
 */
package com.baidu.mapapi.search.poi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;

final class ImageDownloadThread extends Thread {
    final String url;
    final ImageUtil.ImageListener listener;
    /**
     * requestId and position are used only to be passed back unchanged with each callback.
     */
    final int requestId;
    final int position;

    ImageDownloadThread(final String url, final ImageUtil.ImageListener l, final int requestId, final int position) {

        this.url = url;
        listener = l;
        this.requestId = requestId;
        this.position = position;
    }

    @Override
    public void run() {
        synchronized (ImageUtil.imageCache) {
            final SoftReference<BitmapHolder> ref = ImageUtil.imageCache.get(url);
            // A soft reference may have been cleared by the garbage collector; a null referent
            // counts as a miss, and the image is downloaded again.
            if (ref != null) {
                final BitmapHolder bitmapHolder = ref.get();
                if (bitmapHolder != null) {
                    // 如果缓存中已有图片，直接返回
                    listener.onOk(requestId, position, url, bitmapHolder);
                    return;
                }
            }

            HttpURLConnection connection = null;
            InputStream inputStream = null;
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            try {
                connection = ImageUtil.openConnection(url);
                if (connection != null) {
                    connection.setConnectTimeout(20000);

                    connection.connect();
                    // Any status other than 200 ends the run with no callback, neither onOk nor
                    // onError.
                    if (connection.getResponseCode() == 200) {
                        inputStream = connection.getInputStream();

                        byte[] buff = new byte[2048];
                        int n;
                        while ((n = inputStream.read(buff)) != -1) {
                            os.write(buff, 0, n);
                        }

                        if (listener != null) {
                            // The downloaded bytes are cached only when a listener is present.
                            final BitmapHolder bitmapHolder = new BitmapHolder(os.toByteArray());
                            ImageUtil.imageCache.put(url, new SoftReference<BitmapHolder>(bitmapHolder));
                            listener.onOk(requestId, position, url, bitmapHolder);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(requestId, position, url, "网络连接失败");
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(requestId, position, url, "网络连接失败");
                }
                e.printStackTrace();
            } finally {
                // Runs on the download path whether it succeeded or failed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

    }
}
