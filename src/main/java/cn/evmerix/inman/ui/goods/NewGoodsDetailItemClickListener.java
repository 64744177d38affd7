/*
 * Item handler for the thumbnail strip of one goods entry in NewGoodsDetailActivity.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;
import android.widget.AdapterView;


class NewGoodsDetailItemClickListener implements AdapterView.OnItemClickListener {
    final NewGoodsDetailActivity activity;
    final int position;

    NewGoodsDetailItemClickListener(NewGoodsDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int currentPosition, long arg3) {
        // The tapped index is stored on the goods at the position fixed at construction. Then the
        // pager adapter is notified, and the image adapter's selectedPosition is set to the same
        // index before that adapter is notified too.
        activity.goodsList.get(position).currentPosition = currentPosition;
        activity.pagerAdapter.notifyDataSetChanged();
        activity.imageAdapter.selectedPosition = activity.goodsList.get(position).currentPosition;
        activity.imageAdapter.notifyDataSetChanged();
    }
}
