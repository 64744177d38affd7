/*
 * Stand-in for the push SDK's download service handler (the SDK itself can't be had): the
 * service keeps one, on the thread that created it; nothing is sent to it.
 */
package cn.jpush.android.service;

import android.os.Handler;

public class DownloadHandler extends Handler {

    final DownloadService service;

    public DownloadHandler(DownloadService service) {
        this.service = service;
    }
}
