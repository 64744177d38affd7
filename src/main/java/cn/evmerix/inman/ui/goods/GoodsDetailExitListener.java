/*
 * Click handler that calls HomeNavigator.gotoShopCart with the GoodsDetailActivity's mContext,
 * then finishes that activity so back navigation does not return to it.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

import cn.evmerix.inman.e.HomeNavigator;

class GoodsDetailExitListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    GoodsDetailExitListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        HomeNavigator.gotoShopCart(activity.mContext);
        activity.finish();
    }
}
