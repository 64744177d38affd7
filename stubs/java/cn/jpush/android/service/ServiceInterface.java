/*
 * Stand-in for the push SDK's message dispatch (the SDK and its push server can't be had). A
 * push that carries a download goes to DownloadService; any other is broadcast to the app.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.PushMessage;

public class ServiceInterface {

    public static void processMessage(Context context, PushMessage message) {
        if (message.url != null) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(DownloadService.strings[2], message);
            context.startService(intent);
        } else {
            Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, message.title);
            context.sendBroadcast(intent);
        }
    }

    /** Would tell the push server how a message fared; that server can't be had, so it does nothing. */
    public static void reportStatus(String messageId, int code, Context context) {
    }
}
