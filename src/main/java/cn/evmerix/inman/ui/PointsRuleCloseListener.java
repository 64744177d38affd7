/*
 * Finishes the PointsRuleActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PointsRuleCloseListener implements OnClickListener {

	final PointsRuleActivity activity;

	PointsRuleCloseListener(PointsRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
