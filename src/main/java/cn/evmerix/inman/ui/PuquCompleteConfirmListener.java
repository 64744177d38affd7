/*
 * Accepts the completion dialog. It sets RESULT_OK on the activity first, then calls closeDialog.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class PuquCompleteConfirmListener implements OnClickListener {

	final PuquCompleteDialogActivity activity;

	PuquCompleteConfirmListener(PuquCompleteDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.closeDialog();
	}
}
