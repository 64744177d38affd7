/*
 * Page-change listener for the home banner pager. It stops the views around the pager from taking
 * over the banner's swipe gestures.
 */
package cn.evmerix.inman.ui.fragment;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Asks both the parent and the grandparent not to intercept touch events while a page
        // scrolls, so a horizontal swipe stays with the pager.
        fragment.bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
        fragment.bannerPager.getParent().getParent().requestDisallowInterceptTouchEvent(true);
    }

    //viewpage滚动之后的操作
    @Override
    public void onPageSelected(int position) {
        // 获得真实的posion
        if (position >= fragment.homeBean.slide_list.size())
            position -= fragment.homeBean.slide_list.size();
    }

}
