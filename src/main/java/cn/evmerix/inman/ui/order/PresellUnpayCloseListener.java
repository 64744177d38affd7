/*
 * Click handler that closes the unpaid presell detail screen by finishing its activity.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class PresellUnpayCloseListener implements View.OnClickListener {
    final OrderPresellUnpayDetailActivity activity;

    PresellUnpayCloseListener(OrderPresellUnpayDetailActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();    //关闭
    }
}
