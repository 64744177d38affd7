/*
 * Stand-in for the push SDK's download callback (the SDK itself can't be had): shows a
 * download's progress in its notification and, at the end, hands the result to DownloadService.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.PushMessage;

public class DownloadCallback {

    private final DownloadService service;
    private final int notificationId;

    /** satisfied: whether the message's condition held when it arrived; the service checks it again at the end. */
    public DownloadCallback(DownloadService service, boolean satisfied, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    void onProgress(PushMessage message, long downloaded, long total) {
        service.updateProgress(message, notificationId, downloaded, total);
    }

    /** A download cut by the network waits in the queue to resume; any other leaves it. */
    void onFinished(PushMessage message, int result) {
        if (result == DownloadTask.NETWORK) {
            message.shouldResume = true;
        } else {
            DownloadService.queue.remove(message);
        }
        if (result == DownloadTask.DONE) {
            service.notificationManager.cancel(notificationId);
        }
        DownloadService.showDownloadResult(service, notificationId, message, result);
        if (result == DownloadTask.DONE) {
            DownloadService.onDownloadFinished(service, message);
        }
    }
}
