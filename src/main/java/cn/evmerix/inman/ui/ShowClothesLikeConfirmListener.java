/*
 * Confirms the ShowClothesLikeFirstDialogActivity dialog. It sets RESULT_OK and then finishes.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class ShowClothesLikeConfirmListener implements OnClickListener {

	final ShowClothesLikeFirstDialogActivity activity;

	ShowClothesLikeConfirmListener(ShowClothesLikeFirstDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();

	}
}
