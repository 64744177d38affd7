/*
 * Click handler that finishes the held GoodsListActivity when the view it is attached to is
 * clicked.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class GoodsListCloseListener implements View.OnClickListener {
    final GoodsListActivity activity;

    GoodsListCloseListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
