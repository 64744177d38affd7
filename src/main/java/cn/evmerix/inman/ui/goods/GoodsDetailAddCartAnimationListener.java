/*
 * Animation listener that finishes GoodsDetailAddShopCartAcitivity once the animation it is set on
 * ends; start and repeat events are ignored, so closing always waits for the animation's end.
 */
package cn.evmerix.inman.ui.goods;

import android.view.animation.Animation;

class GoodsDetailAddCartAnimationListener implements android.view.animation.Animation.AnimationListener {
    final GoodsDetailAddShopCartAcitivity activity;

    GoodsDetailAddCartAnimationListener(GoodsDetailAddShopCartAcitivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation arg0) {
        activity.finish();
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
