/*
 * Stand-in for the push SDK's action helpers (the SDK itself can't be had): permission checks
 * and the intents that open a downloaded page or file and install a downloaded APK.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.data.PushMessage;

import java.io.File;

public class ActionUtil {

    /** False for a name the app has not been granted, and for an empty (hidden) name. */
    public static boolean hasPermission(Context context, String permission) {
        return !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Views the message's downloaded page or file, or its URL when nothing was saved. */
    public static Intent buildIntent(Context context, PushMessage message, boolean newTask) {
        String path = message.getFilePath();
        Uri uri = TextUtils.isEmpty(path) ? Uri.parse(message.url) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, message.isHtmlMessage() ? "text/html" : "*/*");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openMessage(Context context, PushMessage message) {
        context.startActivity(buildIntent(context, message, true));
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
