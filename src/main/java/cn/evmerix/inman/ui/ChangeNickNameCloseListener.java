/*
 * Click handler that closes the nickname screen by finishing its activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ChangeNickNameCloseListener implements View.OnClickListener {

	final ChangeUserNickNameActivity activity;

	ChangeNickNameCloseListener(ChangeUserNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
