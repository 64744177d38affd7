/*
 * Click handler that starts GoodsDetailWechatActivity using the detail screen's mContext; the
 * detail activity is not finished, so it stays underneath.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Intent;
import android.view.View;

class GoodsDetailWechatClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    GoodsDetailWechatClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, GoodsDetailWechatActivity.class);
        activity.startActivity(intent);
    }
}
