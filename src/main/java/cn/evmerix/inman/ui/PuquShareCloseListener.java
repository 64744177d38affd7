/*
 * Finishes the PuquShareDialogActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PuquShareCloseListener implements OnClickListener {

	final PuquShareDialogActivity activity;

	PuquShareCloseListener(PuquShareDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
