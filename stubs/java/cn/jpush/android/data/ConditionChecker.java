/*
 * Stand-in for the push SDK's install check (the SDK itself can't be had): is the app an APK
 * push is meant for installed, at least at the version it names.
 */
package cn.jpush.android.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ConditionChecker {

    public static boolean isSatisfied(String app, int version, Context context) {
        if (TextUtils.isEmpty(app)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(app, 0).versionCode >= version;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
