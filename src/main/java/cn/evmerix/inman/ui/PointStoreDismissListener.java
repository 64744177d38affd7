/*
 * Click handler that dismisses the given point-store dialog only if it exists and is still
 * showing, so repeated taps do nothing.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.view.View;

class PointStoreDismissListener implements View.OnClickListener {

	final PointStoreActivity activity;

	final AlertDialog dialog;

	PointStoreDismissListener(PointStoreActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
