/*
 * Save-button handler that runs the address editor's submit() on each tap.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class EditAddressSaveListener implements View.OnClickListener {

	final EditeAddressActivity activity;

	EditAddressSaveListener(EditeAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}

}
