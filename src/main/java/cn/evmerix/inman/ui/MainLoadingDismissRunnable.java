/*
 * Runnable that swaps the main screen from its loading view to the content layout; it changes
 * views, so it must run on the UI thread.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class MainLoadingDismissRunnable implements Runnable {

	final MainAcitvity activity;

	MainLoadingDismissRunnable(MainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);

	}

}
