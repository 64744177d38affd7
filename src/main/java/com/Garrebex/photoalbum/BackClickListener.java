package com.Garrebex.photoalbum;

import android.view.View;

/**
 * The title leads back, handing the remaining photos to the caller as Back does.
 */
class BackClickListener implements View.OnClickListener {
	final PhotoDeleteActivity activity;

	BackClickListener(PhotoDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same path as Back, so the caller always gets the remaining list.
		activity.returnResultAndFinish();
	}
}
