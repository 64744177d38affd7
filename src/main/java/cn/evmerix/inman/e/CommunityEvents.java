/*
 * Broadcasts a request to switch the community screen to a given tab, and stores system and user
 * message counts in shared preferences.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.inman.InManApplication;

/**
 * 社区相关事件
 */
public class CommunityEvents {

    public static final String ACTION_GO_TO = "cn.evmerix.inman.coummunityfragment_go_to";
    public static final String EXTRA_INDEX = "extras_index";

    /**
     * 跳转到指定TAB
     */
    public static void sendGoTo(Context context, int index) {
        Intent intent = new Intent(ACTION_GO_TO);
        intent.putExtra(EXTRA_INDEX, index);
        context.sendBroadcast(intent);
    }

    //---------------------消息 ----------------------------------

    public static int getSystemMessageCount() {
        // Both counts default to 0 until set, and each setter commits synchronously, so a read
        // right after a write sees the new value.
        return InManApplication.getPreferences().getInt("messgae_count_sys", 0);
    }

    public static void setSystemMessageCount(int count) {
        InManApplication.getPreferences().edit().putInt("messgae_count_sys", count).commit();
    }

    public static int getUserMessageCount() {
        return InManApplication.getPreferences().getInt("messgae_count_user", 0);
    }

    public static void setUserMessageCount(int count) {
        InManApplication.getPreferences().edit().putInt("messgae_count_user", count).commit();
    }
}
