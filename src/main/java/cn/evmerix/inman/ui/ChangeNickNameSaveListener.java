/*
 * Save-button handler that runs the nickname activity's submit() on each tap.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ChangeNickNameSaveListener implements View.OnClickListener {

	final ChangeUserNickNameActivity activity;

	ChangeNickNameSaveListener(ChangeUserNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}

}
