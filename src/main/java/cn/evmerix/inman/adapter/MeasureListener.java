/*
 * Passes the size reported by a measured square image view into ClothesAdapter's imageSize field,
 * which switches later binds from thumbnails to resized originals.
 */
package cn.evmerix.inman.adapter;

import android.graphics.Point;

import cn.evmerix.inman.view.BaseSquareImageView;

class MeasureListener implements BaseSquareImageView.OnMeasureListener {

    final ClothesAdapter adapter;

    MeasureListener( ClothesAdapter clothesadapter) {
        adapter = clothesadapter;
    }

    @Override
    public void onMeasured(int width, int height) {
        // A new Point on each report means the latest measurement replaces the earlier one.
        adapter.imageSize = new Point();
        adapter.imageSize.set(width, height);
    }
}
