/*
 * Sizes an ImageView on the point store home screen to the image that was loaded into it. When
 * loading finishes, the view takes the full screen width and a height in the image's aspect ratio.
 * Start, failure and cancel leave the layout unchanged.
 */
package cn.evmerix.inman.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmerix.inman.ui.PointStoreActivity.PointStoreHomeCallback;
import cn.evmerix.inman.util.DensityUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageFitWidthListener implements ImageLoadingListener {

	final PointStoreHomeCallback outer;

	ImageFitWidthListener(PointStoreHomeCallback handler) {
		super();
		outer = handler;
	}

	@Override
	public void onLoadingStarted(String url, View view) {
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
		// stretch the image to the screen width, keeping its aspect ratio
		ViewGroup.LayoutParams lp = ((ImageView) view).getLayoutParams();
		lp.width = DensityUtils.getDisplayMetrics(outer.activity.mContext).widthPixels;
		float height = loadedImage.getHeight();
		float width = loadedImage.getWidth();
		// For a 1080-pixel screen and a 600x300 image, factor is 0.5, so the height becomes 540.
		// The int cast truncates any fraction.
		float factor = height / width;
		lp.height = (int) (lp.width * factor);
		view.setLayoutParams(lp);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
