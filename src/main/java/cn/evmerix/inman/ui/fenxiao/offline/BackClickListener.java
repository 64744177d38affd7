/*
 * Click listener that finishes the order detail activity it was given; onCreate there attaches it
 * to the header's left button.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.view.View;

/**
 * Holds the activity so a click can close it.
 */
class BackClickListener implements View.OnClickListener {
    final FenXiaoOfflineOrderDetailActivity activity;

    BackClickListener(FenXiaoOfflineOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
