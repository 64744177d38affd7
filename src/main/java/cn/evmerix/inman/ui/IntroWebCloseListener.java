/*
 * Click handler that finishes the intro web activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class IntroWebCloseListener implements View.OnClickListener {

	final IntroWebActivity activity;

	IntroWebCloseListener(IntroWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
