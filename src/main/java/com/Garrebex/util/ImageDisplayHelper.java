package com.Garrebex.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the album's thumbnails through the image loader, kept in memory for fast scrolling.
 */
public class ImageDisplayHelper {
	/**
	 * One options object is shared by every call; considerExifParams turns photos upright by their
	 * EXIF orientation.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).build();

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, OPTIONS);
	}
}
