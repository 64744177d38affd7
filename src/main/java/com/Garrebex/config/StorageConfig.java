package com.Garrebex.config;

import android.os.Environment;

public class StorageConfig {

	/**
	 * Read once at class load, so the path is fixed for the life of the process.
	 */
	public static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static String albumFolderName = "MyPhotoAlbum";
	/**
	 * Built from the storage root and a fixed folder name; albumFolderName is not part of this
	 * path.
	 */
	public static String albumPath = externalRoot + "/" + "DemoBrand";

}
