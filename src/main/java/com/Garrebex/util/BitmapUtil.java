package com.Garrebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Decoding and drawing of the album's pictures.
 */
public class BitmapUtil {

	/**
	 * Decodes an image file scaled down by a power of two, so that it is no less than reqWidth wide
	 * where the file allows.
	 */
	public static Bitmap decodeBitmap(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// For example, a 4000 px wide file with reqWidth 900: 2000 >= 900 gives 2, 1000 >= 900
		// gives 4, 500 < 900 stops, so the result is 1000 px wide. A reqWidth of 0 or less decodes
		// at full size.
		while (reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture of a drawable as a bitmap. */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is returned, shared with the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size, such as colors, report -1, and createBitmap needs at least
		// 1x1.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
