package com.Garrebex.photoalbum;

import android.content.DialogInterface;

import com.Garrebex.adapter.PagerBigImageAdapter;

/**
 * Removes the photo on screen. The pager is rebuilt over the remaining photos and stays at the
 * same place; when none remain, the screen closes with the empty list.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final PhotoDeleteActivity activity;

	DeleteConfirmListener(PhotoDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int position = activity.photoViewPager.getCurrentItem();
		// The index comes from the pager, so it matches the photo on screen.
		activity.photos.remove(position);
		if (activity.photos.isEmpty()) {
			// The empty list is still returned, so the caller also ends up with no photos.
			activity.returnResultAndFinish();
			return;
		}
		// A fresh adapter rebuilds every page over the shortened list.
		activity.pagerAdapter = new PagerBigImageAdapter(activity, activity.photos, activity.urlType);
		activity.photoViewPager.setAdapter(activity.pagerAdapter);
		// Deleting the last of three photos (position 2) leaves two, so the page is 1 and the
		// title reads "2/2".
		int current = Math.min(position, activity.photos.size() - 1);
		activity.photoViewPager.setCurrentItem(current);
		activity.titleText.setText((current + 1) + "/" + activity.photos.size());
	}
}
