/*
 * Click handler that finishes GoodsDetailWechatActivity, closing that screen from the view it is
 * set on.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class GoodsDetailWechatCloseListener implements View.OnClickListener {
    final GoodsDetailWechatActivity activity;

    GoodsDetailWechatCloseListener(GoodsDetailWechatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
