/*
 * Pager listener for NewGoodsDetailActivity; on each page change it shows the price and images for
 * the new page and then records it as currentIndex.
 */
package cn.evmerix.inman.ui.goods;

import android.support.v4.view.ViewPager;

class NewGoodsDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewGoodsDetailActivity activity;

    NewGoodsDetailPageChangeListener(NewGoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
        activity.showPrice(position);//显示现在列表位置对应的价格
        activity.showImages(position);//显示现在列表位置对应的图片
        // currentIndex is set after showPrice and showImages run, so during those calls it still
        // holds the previous page.
        activity.currentIndex = position;//选择了哪一个列表
    }
}
