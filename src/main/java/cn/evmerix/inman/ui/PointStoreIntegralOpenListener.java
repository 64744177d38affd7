/*
 * Click handler that opens UserIntegralActivity from the point store, keeping the store on the
 * back stack; it does the same as PointStoreIntegralClickListener.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.jifen.UserIntegralActivity;

class PointStoreIntegralOpenListener implements View.OnClickListener {

	final PointStoreActivity activity;

	PointStoreIntegralOpenListener(PointStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, UserIntegralActivity.class);
		activity.startActivity(intent);
	}

}
