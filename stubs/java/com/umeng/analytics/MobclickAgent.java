package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent (not served, and there is no analytics service here):
 * the page and session events the screens report go nowhere.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
