/*
 * Tab colors for the coupon screen's SlidingTabLayout: position is ignored, so every tab gets the
 * green2 indicator and a transparent divider.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.R;
import cn.evmerix.inman.view.SlidingTabLayout;

class DiscountCouponTabColorProvider implements SlidingTabLayout.TabColorProvider {

	final DiscountCouponActivity activity;

	DiscountCouponTabColorProvider(DiscountCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getIndicatorColor(int position) {
		return activity.getResources().getColor(R.color.green2);
	}

	@Override
	public int getDividerColor(int position) {
		return activity.getResources().getColor(R.color.transparent);
	}

}
