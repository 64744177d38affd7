/*
 * Page listener for the first-run guide pager; onPageSelected compares the page with the last
 * index of activity.guideImages, and both scroll callbacks do nothing.
 */
package cn.evmerix.inman.ui;

import android.support.v4.view.ViewPager;

class FirstLoadingPageListener implements ViewPager.OnPageChangeListener {

	final FirstLoadingGuideActivity activity;

	FirstLoadingPageListener(FirstLoadingGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int i) {
		if (i == activity.guideImages.length - 1) {
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
