/*
 * Displays a loaded image by setting the wrapped view's background to the drawable given at
 * construction, then setting the bitmap on top of it.
 */
package cn.evmerix.inman.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded bitmap over the given rounded background.
 */
public class RoundCornerDisplayer implements BitmapDisplayer {

	private final android.graphics.drawable.Drawable background;

	public RoundCornerDisplayer(Drawable background) {
		this.background = background;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		View view = imageAware.getWrappedView();
		if (view != null) {
			// The same drawable instance goes to every view this displayer serves. The background
			// is applied only while the target still wraps a view, but the bitmap is handed over
			// either way.
			view.setBackgroundDrawable(background);
		}
		imageAware.setImageBitmap(bitmap);
	}
}
