/*
 * Dialog button handler on the goods detail screen: whichever button fires it, since which is
 * ignored, it calls HomeNavigator.gotoShopCart with the activity's mContext, then finishes the
 * activity.
 */
package cn.evmerix.inman.ui.goods;

import android.content.DialogInterface;

import cn.evmerix.inman.e.HomeNavigator;

class GoodsDetailDialogListener implements android.content.DialogInterface.OnClickListener {
    final GoodsDetailActivity activity;

    GoodsDetailDialogListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        HomeNavigator.gotoShopCart(activity.mContext);
        activity.finish();
    }
}
