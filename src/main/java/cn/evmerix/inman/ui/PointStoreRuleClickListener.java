/*
 * Opens the points rule dialog when the view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.evmerix.inman.ui.PointStoreActivity.PointStoreHomeCallback;

class PointStoreRuleClickListener implements OnClickListener {

	final PointStoreHomeCallback outer;

	PointStoreRuleClickListener(PointStoreHomeCallback handler) {
		super();
		outer = handler;
	}

	@Override
	public void onClick(View v) {
		// The rule is read from homeData at click time, so it reflects whatever home data the
		// activity holds by then.
		outer.activity.showRuleDialog(outer.activity.homeData.rule);
	}

}
