package cn.evmerix.inman.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Lets the user pick a picture from the gallery or take one with the camera, and crops it. The
 * results come back to the activity's onActivityResult under the request codes given.
 */
public class ImageCropHelper {

	/** Request code of the crop started by crop(). */
	private static final int REQUEST_CROP = 102;

	/**
	 * Crops the image at uri to outputX x outputY, writing the result over it.
	 */
	public static void crop(Context context, Uri uri, int outputX, int outputY) {
		// The context must be an Activity, because the result arrives in its onActivityResult. If
		// no activity answers this action, starting it throws ActivityNotFoundException.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, uri, outputX, outputY);
		((Activity) context).startActivityForResult(intent, REQUEST_CROP);
	}

	private static void putCropExtras(Intent intent, Uri output, int outputX, int outputY) {
		// Square 1:1 crop. With return-data false, the cropped image is written to EXTRA_OUTPUT
		// instead of travelling back as a bitmap in the result Intent.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
	}

	/**
	 * A chooser between the gallery (cropped to size x size into output, answered under
	 * galleryRequest) and the camera (photo written to output, answered under cameraRequest).
	 */
	public static Dialog createPickImageDialog(final Context context, final Uri output, final int size,
			final int galleryRequest, final int cameraRequest) {
		return new AlertDialog.Builder(context).setTitle("设置头像")
				.setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into the two items: 0 is the gallery, and anything
						// else is the camera.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							putCropExtras(intent, output, size, size);
							((Activity) context).startActivityForResult(intent, galleryRequest);
						} else {
							// No crop extras are added, unlike the gallery path, so the photo
							// arrives uncropped at full size.
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
							((Activity) context).startActivityForResult(intent, cameraRequest);
						}
					}
				}).create();
	}
}
