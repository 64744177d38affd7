/*
 * Receives a photo view's measured size and stores it in the owning adapter for later rows. It
 * then loads the photo for the position and holder captured when getView attached it.
 */
package cn.evmerix.inman.adapter;

import android.graphics.Point;

import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.view.BaseSquareImageView;

class PhotoMeasureListener implements BaseSquareImageView.OnMeasureListener {
    final int position;
    final PhotoAdapter.PhotoViewHolder holder;
    final PhotoAdapter adapter;

    PhotoMeasureListener(PhotoAdapter adapter, int position, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onMeasured(int width, int height) {

        // Each callback replaces the shared size, so the most recent measurement is the one used.
        adapter.measuredSize = new Point();
        adapter.measuredSize.set(width, height);

        String url = OrderGoodsViews.formatImageUrl(adapter.photos.get(position).origin, adapter.measuredSize.x,
                adapter.measuredSize.y);
        ImageLoaderHelper.displayWithListener(url, holder.image,
                new ImageLoaderHelper.ColorPlaceholderListener());

    }
}
