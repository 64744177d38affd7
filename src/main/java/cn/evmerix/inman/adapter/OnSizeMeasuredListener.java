/*
 * Stores a square photo view's measured width and height in the collections adapter's imageSize.
 * From then on, rows load origin images formatted to that size instead of thumbnails.
 */
package cn.evmerix.inman.adapter;

import android.graphics.Point;

import cn.evmerix.inman.view.BaseSquareImageView;

class OnSizeMeasuredListener implements BaseSquareImageView.OnMeasureListener {
    final ShowClothesCollectionsAdapter adapter;

    OnSizeMeasuredListener(ShowClothesCollectionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMeasured(int width, int height) {
        adapter.imageSize = new Point();
        adapter.imageSize.set(width, height);
    }
}
