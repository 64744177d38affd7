/*
 * Stores whether the rules have yet to be read; isFirstReadRule returns true until
 * setFirstReadRule(false) is committed.
 */
package cn.evmerix.inman.e;

import cn.evmerix.inman.InManApplication;

/**
 * 规则缓存
 */
public class RulePrefs {

    public static boolean isFirstReadRule() {
        return InManApplication.getPreferences().getBoolean("is_first_read_rule", true);
    }

    public static void setFirstReadRule(boolean isFirst) {
        InManApplication.getPreferences().edit().putBoolean("is_first_read_rule", isFirst).commit();
    }

}
