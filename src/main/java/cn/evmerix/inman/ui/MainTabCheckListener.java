/*
 * Maps the checked bottom tab to a pager page and jumps there without animation, the reverse of
 * MainPageChangeListener.
 */
package cn.evmerix.inman.ui;

import android.widget.RadioGroup;

import cn.evmerix.inman.util.Logger;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MainAcitvity activity;

	MainTabCheckListener(MainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int i) {
		Logger.info("i:" + i);
		int j = 0;
		// Order is home 0, community 1, category 2, cart 3, person 4; any other id falls back to
		// page 0.
		if (i == activity.homeRadio.getId()) {
			j = 0;
		} else if (i == activity.communityRadio.getId()) {
			j = 1;
		} else if (i == activity.categoryRadio.getId()) {
			j = 2;
		} else if (i == activity.shopCartRadio.getId()) {
			j = 3;
		} else if (i == activity.personRadio.getId()) {
			j = 4;
		}
		// Passing false turns off smooth scrolling, so the page changes at once.
		activity.viewPager.setCurrentItem(j, false);
	}

}
