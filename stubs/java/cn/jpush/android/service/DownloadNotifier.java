/*
 * Stand-in for the push SDK's download notices (the SDK itself can't be had): tells the user a
 * rich push can't be downloaded because there is no external storage.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class DownloadNotifier extends Handler {

    final DownloadService service;
    private final Context context;

    public DownloadNotifier(DownloadService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
        Toast.makeText(context, "存储卡不可用，无法下载", Toast.LENGTH_SHORT).show();
    }
}
