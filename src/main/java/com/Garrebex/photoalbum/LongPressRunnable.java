package com.Garrebex.photoalbum;

/**
 * A long press on a photo offers to save it.
 */
class LongPressRunnable implements Runnable {
	final SeeBigImageActivity activity;

	LongPressRunnable(SeeBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This only offers the save; nothing is written until the dialog is answered.
		activity.showSaveDialog();
	}
}
