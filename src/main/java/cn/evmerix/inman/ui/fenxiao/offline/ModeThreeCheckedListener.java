/*
 * Sets the home adapter's listType to 3 and refreshes it, but only when its button turns checked.
 * Uncheck events do nothing.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.widget.CompoundButton;

class ModeThreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FenXiaoOfflineHomeActivity activity;

    ModeThreeCheckedListener(FenXiaoOfflineHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.adapter.listType = 3;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
