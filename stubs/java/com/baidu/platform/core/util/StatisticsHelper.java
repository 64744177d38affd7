/*
 * Stand-in for the map SDK's statistics helper (the SDK itself can't be had): the package of
 * the app the SDK runs in.
 */
package com.baidu.platform.core.util;

import android.app.ActivityThread;

public class StatisticsHelper {

    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
