/*
 * Turns a tap on the home banner into navigation. The X positions of press and release are
 * compared, and a short move opens a screen chosen by the current slide's type. The listener only
 * observes events and always returns false, so the pager still receives swipes.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.evmerix.inman.bean.HomeBean;
import cn.evmerix.inman.ui.IntroWebActivity;
import cn.evmerix.inman.ui.goods.GoodsListActivity;
import cn.evmerix.inman.ui.presellActivity;

class HomeSlideTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;
    float downX, upX;
    /**
     * Largest horizontal distance, in pixels, between press and release that still counts as a
     * tap.
     */
    float touchSlop;

    HomeSlideTouchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;

        downX = 0;
        upX = 0;
        touchSlop = 5;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                break;

            case MotionEvent.ACTION_UP:

                upX = event.getX();
                // a release close to the press point counts as a tap on the banner
                if (Math.abs(downX - upX) < touchSlop) {
                    // getCurrentItem() indexes slide_list directly, so it must be below
                    // slide_list.size(). A slide whose type matches none of the three branches
                    // opens nothing.
                    if (fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).type == HomeBean.TYPE_PROMOR) {
                        Intent intent = new Intent(fragment.getActivity(), GoodsListActivity.class);
                        intent.putExtra("extras_pro_id", fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).cate_id);
                        intent.putExtra("extras_name", fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).cate_name);
                        fragment.startActivity(intent);
                    } else if (fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).type == HomeBean.TYPE_HTML) {
                        Intent intent = new Intent(fragment.getActivity(), IntroWebActivity.class);
                        intent.putExtra("extras_title", fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).cate_name);
                        intent.putExtra("extras_url", fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).html_url);
                        fragment.startActivity(intent);
                    } else if (fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).type == HomeBean.TYPE_RESELL) {
                        Intent intent = new Intent(fragment.getActivity(), presellActivity.class);
                        intent.putExtra("extras_title", fragment.homeBean.slide_list.get(fragment.bannerPager.getCurrentItem()).cate_name);
                        fragment.startActivity(intent);
                    }
                }

                // Both positions are cleared after every release, whether or not it counted as a
                // tap.
                downX = 0;
                upX = 0;

                break;
        }

        return false;
    }
}
