/*
 * JPush alias callback: when the result code is 0, the stored jpush_alias preference is
 * overwritten with an empty string.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.InManApplication;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class MainAliasCallback implements TagAliasCallback {

	final MainAcitvity activity;

	MainAliasCallback(MainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		if (code == 0) {
			// commit() writes the preference synchronously before returning.
			InManApplication.getPreferences().edit().putString("jpush_alias", "").commit();
		}
	}

}
