package cn.evmerix.inman.ui.order;

import android.view.View;

/**
 * Closes the screen without setting a result, so the caller gets RESULT_CANCELED.
 */
class OrderCompleteBackClickListener implements View.OnClickListener {
    final OrderCompleteActivity activity;

    OrderCompleteBackClickListener(OrderCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
