/*
 * Stand-in for the JPush client API (the push service can't be had here): the callback that
 * JPushInterface.setAlias answers through.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** Called once the alias has been set; code 0 means success. */
    void gotResult(int code, String alias, Set<String> tags);
}
