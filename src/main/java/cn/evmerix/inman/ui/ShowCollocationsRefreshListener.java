/*
 * Calls showDiscardDialog on the ShowCollocationsActivity when the view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowCollocationsRefreshListener implements OnClickListener {

	final ShowCollocationsActivity activity;

	ShowCollocationsRefreshListener(ShowCollocationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDiscardDialog();
	}

}
