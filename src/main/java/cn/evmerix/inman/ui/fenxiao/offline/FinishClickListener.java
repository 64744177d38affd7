/*
 * Click listener that closes the home activity it was given by calling finish on it when tapped.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FenXiaoOfflineHomeActivity activity;

    FinishClickListener(FenXiaoOfflineHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
