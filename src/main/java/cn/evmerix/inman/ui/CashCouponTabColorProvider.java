/*
 * Supplies colours to the coupon screen's sliding tab strip. The position argument is ignored, so
 * every tab gets the same green indicator and a transparent divider. Both colours are read again
 * from the activity's resources on each call.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.R;
import cn.evmerix.inman.view.SlidingTabLayout;

class CashCouponTabColorProvider implements SlidingTabLayout.TabColorProvider {

    final CashCouponActivity activity;

    CashCouponTabColorProvider(CashCouponActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see cn.evmerix.inman.view.SlidingTabLayout.TabColorProvider#getIndicatorColor(int)
     */
    public int getIndicatorColor(int position) {

        return activity.getResources().getColor(R.color.green2);
    }

    /*
     * (non-Javadoc)
     * @see cn.evmerix.inman.view.SlidingTabLayout.TabColorProvider#getDividerColor(int)
     */
    public int getDividerColor(int position) {

        return activity.getResources().getColor(R.color.transparent);
    }

}
