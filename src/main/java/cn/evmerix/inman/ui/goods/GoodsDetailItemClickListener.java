/*
 * Adapter item handler for the detail screen: the tapped item's adapter position goes to
 * GoodsDetailActivity.selectImage, while the view and row id are ignored.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;
import android.widget.AdapterView;

class GoodsDetailItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsDetailActivity activity;

    GoodsDetailItemClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.selectImage(arg2);
    }
}
