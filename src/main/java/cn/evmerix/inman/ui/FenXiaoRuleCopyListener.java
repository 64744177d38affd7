/*
 * Click handler inside the rule adapter that calls HomeNavigator.gotoNearby with the adapter's
 * context.
 */
package cn.evmerix.inman.ui;

import android.view.View;

import cn.evmerix.inman.e.HomeNavigator;

class FenXiaoRuleCopyListener implements View.OnClickListener {

	final FenXiaoRuleActivity.RuleAdapter item;

	FenXiaoRuleCopyListener(FenXiaoRuleActivity.RuleAdapter item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		HomeNavigator.gotoNearby(item.context);

	}

}
