/*
 * Dialog button handler that logs the user out and returns RESULT_OK from SettingActivity.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import cn.evmerix.inman.session.UserManager;

class SettingConfirmListener implements OnClickListener {

	final SettingActivity activity;

	SettingConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserManager.logout(activity.mContext);
		// The result must be set before finish, or the caller would not receive it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
