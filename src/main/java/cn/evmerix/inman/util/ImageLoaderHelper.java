package cn.evmerix.inman.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

/**
 * Shortcuts to the image loader that InManApplication configures. Every display caches the image
 * in memory and on disc.
 */
public class ImageLoaderHelper {

	/**
	 * Shared by the fade-in displayer and AnimationLoadingListener, so both fades last the same
	 * time.
	 */
	private static final int FADE_IN_MILLIS = 300;

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getDefaultOptions() {
		return cached().build();
	}

	/**
	 * Every options builder starts here, so each display caches in memory and on disc. Further
	 * options are added on top of these two.
	 */
	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true);
	}

	public static void display(String url, ImageView imageView) {
		getImageLoader().displayImage(url, imageView, getDefaultOptions());
	}

	public static void displayWithAnimation(String url, ImageView imageView) {
		getImageLoader().displayImage(url, imageView,
				cached().displayer(new FadeInBitmapDisplayer(FADE_IN_MILLIS)).build());
	}

	public static void displayRounded(String url, ImageView imageView, int radiusPx) {
		getImageLoader().displayImage(url, imageView,
				cached().displayer(new RoundedBitmapDisplayer(radiusPx)).build());
	}

	/**
	 * Shows the image at its own size, not scaled down to the view (the game compares the two
	 * pictures spot by spot).
	 */
	public static void displayExact(String url, ImageView imageView) {
		// ImageScaleType.NONE decodes the image at its full size, so a large image costs its full
		// memory.
		getImageLoader().displayImage(url, imageView, cached().imageScaleType(ImageScaleType.NONE).build());
	}

	public static void displayWithListener(String url, ImageView imageView, ImageLoadingListener listener) {
		getImageLoader().displayImage(url, imageView, getDefaultOptions(), listener);
	}

	public static void displayWithOptions(String url, ImageView imageView, ScaleTypeLoadingListener listener) {
		// Only the listener differs from display(); the options are the defaults.
		displayWithListener(url, imageView, listener);
	}

	/**
	 * Shows loadingRes while loading, emptyRes for an empty url and failRes when loading fails.
	 */
	public static void displayWithFallbacks(String url, ImageView imageView, int loadingRes, int emptyRes, int failRes) {
		getImageLoader().displayImage(url, imageView, cached().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes).showImageOnFail(failRes).build());
	}

	public static void displayWithPlaceholder(String url, ImageView imageView, Drawable placeholder) {
		// The same drawable stands for loading, an empty url and a failure.
		getImageLoader().displayImage(url, imageView, cached().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build());
	}

	public static String toFileUri(String path) {
		// The loader picks its source by the uri scheme, so a local path has to be wrapped as a
		// file uri.
		return Scheme.FILE.wrap(path);
	}

	public static String toDrawableUri(int resId) {
		return Scheme.DRAWABLE.wrap(String.valueOf(resId));
	}

	/**
	 * Fades the view in once its image has loaded.
	 */
	public static class AnimationLoadingListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The view is null for loads not bound to a view, and a fade runs only when a bitmap
			// arrived.
			if (view != null && loadedImage != null) {
				AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
				fadeIn.setDuration(FADE_IN_MILLIS);
				view.startAnimation(fadeIn);
			}
		}
	}

	/**
	 * Keeps a grey background behind the view until its image has loaded.
	 */
	public static class ColorPlaceholderListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// The view is used without a null check, so this listener needs a load bound to a
			// view.
			view.setBackgroundColor(Color.LTGRAY);
		}

		/**
		 * A failed load keeps the grey background.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	/**
	 * Placeholder drawables are centered at their own size, and only a loaded bitmap gets the
	 * given scale type. A cancelled load leaves the scale type as it was.
	 */
	public class ScaleTypeLoadingListener implements ImageLoadingListener {

		private final ImageView.ScaleType scaleType;

		public ScaleTypeLoadingListener(ImageView.ScaleType scaleType) {
			this.scaleType = scaleType;
		}

		/**
		 * Placeholders stay centered at their own size instead of being stretched by the caller's
		 * scale type.
		 */
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		/**
		 * Only a loaded bitmap gets the caller's scale type.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			((ImageView) view).setScaleType(scaleType);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
