/*
 * Dialog button handler for the add-to-cart screen: on any button it passes the activity's context
 * to HomeNavigator.gotoShopCart, then calls the activity's dismiss().
 */
package cn.evmerix.inman.ui.goods;

import android.content.DialogInterface;

import cn.evmerix.inman.e.HomeNavigator;

class GoodsDetailAddCartDialogListener implements android.content.DialogInterface.OnClickListener {
    final GoodsDetailAddShopCartAcitivity activity;

    GoodsDetailAddCartDialogListener(GoodsDetailAddShopCartAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        HomeNavigator.gotoShopCart(activity.context);
        activity.dismiss();
    }
}
