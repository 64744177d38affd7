package cn.evmerix.inman.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import cn.evmerix.inman.bean.LocalPhotoBean;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture helpers: shrinking a photo for upload, showing one full screen, and telling the
 * gallery about a saved file.
 */
public class BitmapUtils {

	/**
	 * Reads the image at path scaled so that its longer side is at most maxDimension pixels, as
	 * JPEG data.
	 */
	public static InputStream compressByDimension(String path, int maxDimension) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels, so outWidth and outHeight
		// are known before the sample size is chosen.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the halved decode would still reach maxDimension, so the
		// decoded longer side never drops below it. Example: 4000 px at max 1000 stops at sample
		// size 4, giving 1000 px.
		while (longer / (options.inSampleSize * 2) >= maxDimension) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file decodes to null. It is reported as FileNotFoundException,
		// so callers handle it like a bad path.
		if (bitmap == null) {
			throw new FileNotFoundException(path);
		}
		// Power-of-two sampling can leave the image up to twice too large, and this exact scale
		// brings the longer side down to maxDimension.
		float scale = (float) maxDimension / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole JPEG is held in memory at quality 90.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Opens the image full screen, the thumb shown until the original has loaded.
	 */
	public static void openBigImage(String origin, String thumb, Context context) {
		LocalPhotoBean bean = new LocalPhotoBean();
		bean.localUrl = origin;
		bean.localThumbUrl = thumb;
		List<LocalPhotoBean> photos = new ArrayList<LocalPhotoBean>();
		photos.add(bean);
		Intent intent = new Intent(context, SeeBigImageActivity.class);
		intent.putExtra(SeeBigImageActivity.EXTRA_LOCAL_PHOTO_BEAN, new Gson().toJson(photos));
		intent.putExtra(SeeBigImageActivity.EXTRA_LOCAL_POSITION, 0);
		intent.putExtra(SeeBigImageActivity.EXTRA_SHOW_TIPS, false);
		context.startActivity(intent);
	}

	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
