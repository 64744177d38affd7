/*
 * Clears the stored push alias after the alias reset started by logout returns. It does this only
 * when the result code is 0.
 */
package cn.evmerix.inman.session;

import cn.evmerix.inman.InManApplication;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class AliasResetCallback implements TagAliasCallback {
    @Override
    public void gotResult(int arg0, String arg1, Set<String> arg2) {
        if (arg0 == 0) {
            InManApplication.getPreferences().edit().putString(
                    "jpush_alias", "").commit();
        }

    }
}
