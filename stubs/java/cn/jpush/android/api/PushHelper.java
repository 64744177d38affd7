/*
 * Stand-in for the push SDK's notification helpers (the SDK itself can't be had): notification
 * ids per message, the notification of a finished download, and resource ids looked up by name.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.data.PushMessage;

import java.util.HashMap;

public class PushHelper {

    /** The application the client was started in (JPushInterface.init). */
    static Context context;

    /** One id per message; the offset tells a message's notifications apart. */
    public static int getNotificationId(PushMessage message, int offset) {
        return (String.valueOf(message.messageId).hashCode() & 0xfffffff) * 2 + offset;
    }

    /** The notification of the message's finished download; a tap sends the intent to an activity or a receiver. */
    public static Notification buildNotification(Context context, int id, Intent intent, PushMessage message,
            boolean silent, boolean viaReceiver) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent tap = viaReceiver ? PendingIntent.getBroadcast(context, id, intent, flags)
                : PendingIntent.getActivity(context, id, intent, flags);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(message.title)
                .setContentIntent(tap).setAutoCancel(true);
        if (!silent) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        return builder.build();
    }

    /** The ids of the named resources of one type in the app; an empty (hidden) name has none. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        for (String name : names) {
            int id = TextUtils.isEmpty(name) || TextUtils.isEmpty(type) ? 0
                    : context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                ids.put(name, id);
            }
        }
        return ids;
    }
}
