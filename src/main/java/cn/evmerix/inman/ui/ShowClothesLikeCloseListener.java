/*
 * Finishes the ShowClothesLikeFirstDialogActivity without setting a result, so the caller gets the
 * default.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowClothesLikeCloseListener implements OnClickListener {

	final ShowClothesLikeFirstDialogActivity activity;

	ShowClothesLikeCloseListener(ShowClothesLikeFirstDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
