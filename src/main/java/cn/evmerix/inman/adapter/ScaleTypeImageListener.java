/*
 * Switches an ImageView's scale type with the load state. It uses CENTER_INSIDE on start and on
 * failure, so the placeholder drawable stays whole and centered, and FIT_XY once the bitmap
 * arrives, so the bitmap fills the view. CategoryAdapter.loadImage attaches it to every image it
 * loads.
 */
package cn.evmerix.inman.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ScaleTypeImageListener implements ImageLoadingListener {
    final CategoryAdapter adapter;

    ScaleTypeImageListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * A cancelled load keeps the CENTER_INSIDE set at start; the next load through this listener
     * sets the scale type again.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
