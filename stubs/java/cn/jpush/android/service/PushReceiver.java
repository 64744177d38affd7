/*
 * Stand-in for the push SDK's receiver (the SDK itself can't be had): a tap on the notification
 * of a downloaded APK, sent here by DownloadService, installs it.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.ActionUtil;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage message = (PushMessage) intent.getSerializableExtra(DownloadService.strings[2]);
        if (message != null && message.getFilePath() != null) {
            ActionUtil.installApk(context, message.getFilePath());
        }
    }
}
