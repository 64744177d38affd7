/*
 * Closes the payment-method selection screen on click; this listener sets no result before
 * finishing it.
 */
package cn.evmerix.inman.ui.order;

import android.view.View;

class PayWayBackListener implements View.OnClickListener {
    final SelectPayWayActivity activity;

    PayWayBackListener(SelectPayWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
