/*
 * Click handler that opens FenXiaoRuleActivity from the distribution home screen, leaving the home
 * activity on the back stack.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class FenXiaoRuleOpenListener implements View.OnClickListener {

	final FenXiaoHomeActivity activity;

	FenXiaoRuleOpenListener(FenXiaoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, FenXiaoRuleActivity.class);
		activity.startActivity(intent);
	}

}
