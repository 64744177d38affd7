/*
 * Pager listener for the goods detail images; only onPageSelected does any work.
 */
package cn.evmerix.inman.ui.goods;

import android.support.v4.view.ViewPager;

class GoodsDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final GoodsDetailActivity activity;

    GoodsDetailPageChangeListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int arg0) {
        // Asks the pager's parent and grandparent not to intercept touch events, so enclosing
        // scrolling containers do not take over the swipe.
        activity.viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        activity.viewPager.getParent().getParent().requestDisallowInterceptTouchEvent(true);

        activity.updateIndicator();
        // Stores the selected page on the current colour's entry, so each colour keeps its own
        // page; currentColorIndex must be within goods_color or get throws.
        activity.goodsDetail.goods_color.get(activity.currentColorIndex).position = arg0;
    }
}
