package com.Garrebex.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paths and files of the photo album.
 */
public class FileUtil {

	/** The folder a path is in, for example "/sdcard/DCIM" for "/sdcard/DCIM/a.jpg". */
	public static String getParentPath(String path) {
		// Returns null for a path with no folder part, such as "a.jpg".
		return new File(path).getParent();
	}

	/** The last part of a path, for example "a.jpg" for "/sdcard/DCIM/a.jpg". */
	public static String getFileName(String path) {
		return new File(path).getName();
	}

	/** The size in bytes, 0 when the file does not exist. */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** Writes the bitmap as a JPEG file, creating its folder when needed. */
	public static void saveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		// The path must have a folder part, otherwise getParentFile() is null. If mkdirs fails,
		// the stream below throws instead.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 gives the largest JPEG, and JPEG keeps no transparency.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// Failures are only logged; the caller gets no sign of them.
			e.printStackTrace();
		}
	}
}
