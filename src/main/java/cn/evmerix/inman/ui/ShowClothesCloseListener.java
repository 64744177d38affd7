/*
 * Finishes the ShowClothesCollectionsRewardListActivity when the close view is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowClothesCloseListener implements OnClickListener {

	final ShowClothesCollectionsRewardListActivity activity;

	ShowClothesCloseListener(ShowClothesCollectionsRewardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
