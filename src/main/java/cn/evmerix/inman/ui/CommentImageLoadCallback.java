/*
 * Shows a loaded bitmap in the ImageView that was given when the callback was built. The url is
 * ignored.
 */
package cn.evmerix.inman.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.evmerix.inman.util.ImageLoader2.ImageCallback;

class CommentImageLoadCallback implements ImageCallback {

	final SendGoogsCommentActivity activity;
	final ImageView imageView;

	CommentImageLoadCallback(SendGoogsCommentActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap b, String url) {
		// A failed load gives a null bitmap and leaves the view's current image in place.
		if (b != null && imageView != null)
			imageView.setImageBitmap(b);
	}

}
