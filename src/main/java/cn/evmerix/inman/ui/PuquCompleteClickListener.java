/*
 * Calls closeDialog on the PuquCompleteDialogActivity on a click, without setting a result.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PuquCompleteClickListener implements OnClickListener {

	final PuquCompleteDialogActivity activity;

	PuquCompleteClickListener(PuquCompleteDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeDialog();
	}

}
