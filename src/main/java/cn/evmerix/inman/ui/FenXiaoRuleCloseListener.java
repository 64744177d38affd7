/*
 * Click handler that finishes the distribution rule activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class FenXiaoRuleCloseListener implements View.OnClickListener {

	final FenXiaoRuleActivity activity;

	FenXiaoRuleCloseListener(FenXiaoRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
