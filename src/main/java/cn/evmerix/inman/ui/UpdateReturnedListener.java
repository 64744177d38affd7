/*
 * Reports the result of a manual update check from SettingActivity. When an update exists it shows
 * umeng's update dialog. For the other handled outcomes it shows a toast.
 */
package cn.evmerix.inman.ui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateReturnedListener implements UmengUpdateListener {

	final SettingActivity activity;

	UpdateReturnedListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Each of the four handled cases first unregisters the listener, so it reacts to a single
		// result. Any other status falls through with no message and leaves the listener set.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.setUpdateListener(null);
			UmengUpdateAgent.showUpdateDialog(activity.mContext, updateInfo);
			break;
		case 1: // has no update
			UmengUpdateAgent.setUpdateListener(null);
			Toast.makeText(activity.mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			UmengUpdateAgent.setUpdateListener(null);
			Toast.makeText(activity.mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			UmengUpdateAgent.setUpdateListener(null);
			Toast.makeText(activity.mContext, "连接超时，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
