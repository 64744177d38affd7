/*
 * Click handler that closes the order receiving screen by finishing its activity.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class ReceivingCloseListener implements View.OnClickListener {
    final OrderReceivingActivity activity;

    ReceivingCloseListener(OrderReceivingActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.finish();  //关闭
    }
}
