/*
 * Keeps the tabbed order screen's title in step with the pager. Each page selection passes the new
 * index to updateTitle, while scroll progress and scroll state changes are ignored.
 */
package cn.evmerix.inman.ui.order;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderAllListActivity activity;

    OrderPageChangeListener(OrderAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
