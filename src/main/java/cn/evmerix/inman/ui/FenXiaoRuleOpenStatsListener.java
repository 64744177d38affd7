/*
 * Opens the rule screen like FenXiaoRuleOpenListener, then records through RulePrefs that the
 * rules have been read by setting the first-read-rule flag to false.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.e.RulePrefs;

class FenXiaoRuleOpenStatsListener implements View.OnClickListener {

	final FenXiaoHomeActivity activity;

	FenXiaoRuleOpenStatsListener(FenXiaoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, FenXiaoRuleActivity.class);
		activity.startActivity(intent);
		RulePrefs.setFirstReadRule(false);
	}

}
