/*
 * Reads every image in the media store into ImageEntity objects, newest modification first,
 * through one shared instance. loadAllPhotos first queries the thumbnail table into a map from
 * image ID to thumbnail path, then walks the image rows, turning the byte size into a K or M label
 * and taking the folder path and folder name from the file path. Each photo's remark holds its
 * thumbnail path, or is empty. addToGallery asks the media scanner to index a newly written file.
 */
package com.Garrebex.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.Garrebex.entity.ImageEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photos, read from the media store, newest first.
 */
public class PhotoRepository {
	private static PhotoRepository instance;
	private final Context context;
	private final DecimalFormat sizeFormat = new DecimalFormat("###.00");

	/**
	 * Only the application context is kept, since the single instance outlives whatever activity
	 * first asked for it.
	 */
	private PhotoRepository(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads calling first still create just one instance.
	 */
	public static synchronized PhotoRepository getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoRepository(context);
		}
		return instance;
	}

	/**
	 * Every photo with its name, size text, date, path and folder; its remark is the path of its
	 * thumbnail when the media store has one.
	 */
	public List<ImageEntity> loadAllPhotos() {
		List<ImageEntity> photos = new ArrayList<ImageEntity>();
		Map<String, String> thumbnails = loadThumbnails();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
						MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED,
						MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor yields an empty list rather than an error.
		if (cursor == null) {
			return photos;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(4);
			if (path == null) {
				continue;
			}
			ImageEntity photo = new ImageEntity();
			photo.setImageId(cursor.getString(0));
			photo.setName(cursor.getString(1));
			// The byte count is divided as a long before widening, so 1,572,864 bytes give 1536,
			// shown as "1.50M", and 512,000 bytes give 500, shown as "500.0K".
			float size = cursor.getLong(2) / 1024;
			photo.setSize(size >= 1024 ? sizeFormat.format(size / 1024) + "M" : size + "K");
			photo.setModifiedDate(cursor.getLong(3));
			photo.setPath(path);
			File parent = new File(path).getParentFile();
			// A path with no folder part gets empty folder fields.
			photo.setParentPath(parent == null ? "" : parent.getPath());
			photo.setParentDirName(parent == null ? "" : parent.getName());
			String thumbnail = thumbnails.get(photo.getImageId());
			photo.setRemark(thumbnail == null ? "" : thumbnail);
			photos.add(photo);
		}
		cursor.close();
		return photos;
	}

	private Map<String, String> loadThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cursor == null) {
			return thumbnails;
		}
		while (cursor.moveToNext()) {
			// Image IDs are stored as strings to match the _ID string read for each photo; a
			// repeated ID keeps its last thumbnail.
			thumbnails.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return thumbnails;
	}

	/** Tells the media scanner of a new photo, so that the gallery lists it. */
	public void addToGallery(String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
