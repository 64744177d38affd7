package com.Garrebex.photoalbum;

import android.view.View;

/**
 * Shows the album window again once the grid has been redrawn, and clears the refresh mark.
 */
class ShowWindowRunnable implements Runnable {
	final PhotoAlbumActivity activity;

	ShowWindowRunnable(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The decor view was hidden while the grid redrew, and this makes the window visible
		// again.
		activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
		activity.needsRefresh = false;
	}
}
