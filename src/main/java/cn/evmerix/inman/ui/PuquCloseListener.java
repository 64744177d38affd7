/*
 * Finishes the PuquActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PuquCloseListener implements OnClickListener {

	final PuquActivity activity;

	PuquCloseListener(PuquActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
