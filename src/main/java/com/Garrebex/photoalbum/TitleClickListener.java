package com.Garrebex.photoalbum;

import android.view.View;

/**
 * The album title leads back: the picker closes without a result.
 */
class TitleClickListener implements View.OnClickListener {
	final PhotoAlbumActivity activity;

	TitleClickListener(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing without setResult leaves RESULT_CANCELED for the caller.
		activity.finish();
	}
}
