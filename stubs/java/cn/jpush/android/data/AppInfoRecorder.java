/*
 * Stand-in for the push SDK's record of APKs it downloaded (the SDK itself can't be had): the
 * package and label of each downloaded APK, kept in the SDK's own preferences by message id.
 */
package cn.jpush.android.data;

import android.content.Context;

public class AppInfoRecorder {

    public static void record(Context context, PushMessage message, String packageName, String label) {
        context.getSharedPreferences("jpush_apps", Context.MODE_PRIVATE).edit()
                .putString(message.messageId, packageName + "\n" + label).apply();
    }
}
