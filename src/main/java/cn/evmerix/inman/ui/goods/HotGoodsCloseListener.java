/*
 * Click handler that finishes the held HotGoodsActivity when its target view is clicked.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class HotGoodsCloseListener implements android.view.View.OnClickListener {
    final HotGoodsActivity activity;

    HotGoodsCloseListener(HotGoodsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
