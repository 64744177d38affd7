/*
 * Click handler that finishes the held GoodsDetailActivity, closing that screen from whatever view
 * it is attached to.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class GoodsDetailCloseListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    GoodsDetailCloseListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
