/*
 * Stores the push alias in the app's shared preferences once the alias call succeeds; any non-zero
 * response code is ignored.
 */
package cn.evmerix.inman.ui.account;

import android.content.SharedPreferences;

import cn.evmerix.inman.InManApplication;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasSaveCallback implements TagAliasCallback {

    final LoginActitvity activity;

    AliasSaveCallback(LoginActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String aliasName, Set<String> alias) {
        if (responseCode == 0) {
            SharedPreferences preferences = InManApplication.getPreferences();
            // commit writes synchronously, so the alias is saved before gotResult returns.
            preferences.edit().putString("jpush_alias", aliasName).commit();
        }
    }
}
