/*
 * Click handler that finishes the address editor activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class EditAddressCloseListener implements View.OnClickListener {

	final EditeAddressActivity activity;

	EditAddressCloseListener(EditeAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
