/*
 * Stand-in for the push SDK's downloader (the SDK itself can't be had): fetches a rich push's
 * URL over HTTP into the app's external files, reporting progress, on the calling thread.
 */
package cn.jpush.android.service;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.data.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    /** Results: the network failed, the server had no such file, the file could not be written. */
    static final int DONE = 0, NETWORK = 1, NOT_FOUND = 2, STORAGE = 3;

    public DownloadTask(DownloadService service, PushMessage message, Bundle extras, DownloadCallback callback,
            int timeout) {
        callback.onFinished(message, download(service, message, callback, timeout));
    }

    private static int download(DownloadService service, PushMessage message, DownloadCallback callback,
            int timeout) {
        String name = Uri.parse(message.url).getLastPathSegment();
        File file = new File(service.getExternalFilesDir(null), TextUtils.isEmpty(name) ? message.messageId : name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(message.url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return NOT_FOUND;
            }
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream()) {
                OutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    return STORAGE;
                }
                try (OutputStream o = out) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        o.write(buffer, 0, n);
                        done += n;
                        callback.onProgress(message, done, total);
                    }
                }
            }
        } catch (IOException e) {
            return NETWORK;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        message.filePath = file.getPath();
        return DONE;
    }

    /** A network or server failure may pass on a second try; a file that can't be written won't. */
    public static boolean isRetryable(int result) {
        return result == NETWORK || result == NOT_FOUND;
    }
}
