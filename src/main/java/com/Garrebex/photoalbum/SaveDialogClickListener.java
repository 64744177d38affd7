package com.Garrebex.photoalbum;

import android.view.View;
import android.widget.ImageView;

/**
 * Saves the photo on screen: its full-size view (the third child of the page) is the picture
 * saved, and its address gives the file name.
 */
class SaveDialogClickListener implements View.OnClickListener {
	final SeeBigImageActivity activity;

	SaveDialogClickListener(SeeBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = activity.photoViewPager.getCurrentItem();
		// Relies on the page layout: child 2 must be the full-size ImageView, and itemViews must
		// hold a view for the current position.
		activity.bigImageView = (ImageView) activity.pagerAdapter.itemViews[position].getChildAt(2);
		activity.new SaveImageTask().execute(activity.photos.get(position).localUrl);
	}
}
