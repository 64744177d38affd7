/*
 * Keeps the bottom tab radio buttons in step with the main pager: selecting page i checks button i
 * and unchecks all the others.
 */
package cn.evmerix.inman.ui;

import android.support.v4.view.ViewPager;

import cn.evmerix.inman.util.Logger;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainAcitvity activity;

	MainPageChangeListener(MainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int i) {
		Logger.info("onPageSelected i:" + i);
		// radioButtons must be in page order; a page index past the list's end leaves every button
		// unchecked.
		for (int j = 0; j < activity.radioButtons.size(); j++) {
			if (i == j) {
				activity.radioButtons.get(j).setChecked(true);
			} else {
				activity.radioButtons.get(j).setChecked(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
