/*
 * Brings the main activity forward and then broadcasts which home tab to show, and stores three
 * home badge counts in shared preferences. Both navigation methods start the activity first and
 * send the broadcast second through the application context, so the tab switch is sent after the
 * activity has been asked to come up.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.ui.MainAcitvity;

/**
 * 首页的导航工具类
 */
public class HomeNavigator {

    public final static String ACTION_GOTO_SHOPCART = "cn.evmerix.inman.action.goto.shopcart";
    public final static String ACTION_GOTO_NEAR = "cn.evmerix.inman.action.goto.near";

    /**
     * 跳转到购物车页面
     */
    public static void gotoShopCart(Context context) {
        final Context appContext = context.getApplicationContext();
        Intent it = new Intent(context, MainAcitvity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainAcitvity in the
        // task instead of stacking a new one on top of them.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
        appContext.sendBroadcast(new Intent(ACTION_GOTO_SHOPCART));
    }

    /**
     * 跳转到附近商店
     */
    public static void gotoNearby(Context context) {
        final Context appContext = context.getApplicationContext();
        Intent it = new Intent(context, MainAcitvity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
        appContext.sendBroadcast(new Intent(ACTION_GOTO_NEAR));
    }

    // 评论数
    public static int getHomeCommentCount() {
        // Each count defaults to 0 until its setter commits a value.
        return InManApplication.getPreferences().getInt("home_comment_count", 0);
    }

    public static void setHomeCommentCount(int count) {
        InManApplication.getPreferences().edit().putInt("home_comment_count", count).commit();
    }

    // 小喇叭
    public static int getHomeBroadcastCount() {
        return InManApplication.getPreferences().getInt("home_broadcast_count", 0);
    }

    public static void setHomeBroadcastCount(int count) {
        InManApplication.getPreferences().edit().putInt("home_broadcast_count", count).commit();
    }

    // 附近
    public static int getHomeNearbyCount() {
        return InManApplication.getPreferences().getInt("home_nearby_count", 0);
    }

    public static void setHomeNearbyCount(int count) {
        InManApplication.getPreferences().edit().putInt("home_nearby_count", count).commit();
    }
}
