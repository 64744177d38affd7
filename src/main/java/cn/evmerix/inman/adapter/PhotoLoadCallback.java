/*
 * Receives a photo that ImageLoader2 loaded for PhotoGridAdapter and puts it on the grid cell that
 * asked for it, ignoring a null bitmap.
 */
package cn.evmerix.inman.adapter;

import android.graphics.Bitmap;

import cn.evmerix.inman.util.ImageLoader2;
import cn.evmerix.inman.view.BaseSquareImageView;

/**
 * 相册图片加载
 */
class PhotoLoadCallback implements ImageLoader2.ImageCallback {
    final PhotoGridAdapter adapter;
    final BaseSquareImageView imageView;

    PhotoLoadCallback(PhotoGridAdapter adapter, BaseSquareImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
