/*
 * Receives a bitmap from ImageLoader2 and places it in the image view given at construction; the
 * activity reference is stored alongside it.
 */
package cn.evmerix.inman.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.evmerix.inman.util.ImageLoader2;

class ArticleImageLoadCallback implements ImageLoader2.ImageCallback {

    final ArticleActivity activity;
    final ImageView imageView;

    ArticleImageLoadCallback(ArticleActivity context, ImageView view) {

        super();
        this.activity = context;
        this.imageView = view;
    }

    /*
     * (non-Javadoc)
     * @see cn.evmerix.inman.util.ImageLoader2.ImageCallback#onImageLoaded(android.graphics.Bitmap,
     * java.lang.String)
     */
    public void onImageLoaded(Bitmap result, String imageUri) {

        // A null bitmap or a null view leaves the view showing what it had before; imageUri is not
        // compared with anything, so any delivered bitmap is shown.
        if (result != null && imageView != null) {
            imageView.setImageBitmap(result);
        }
    }

}
