/*
 * Supplies colours for the sliding tab strip on the all-orders list: every tab indicator uses the
 * green2 colour resource and every divider uses the transparent one, whatever the position.
 */
package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.R;
import cn.evmerix.inman.view.SlidingTabLayout;

class OrderAllTabColors implements SlidingTabLayout.TabColorProvider {
    final OrderAllListActivity activity;

    OrderAllTabColors(OrderAllListActivity activity) {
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
