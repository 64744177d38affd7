/*
 * When its button becomes checked, sets the home adapter's listType to 4 and calls
 * notifyDataSetChanged so the rows redraw. An unchecked event changes nothing.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.widget.CompoundButton;

class ModeFourCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FenXiaoOfflineHomeActivity activity;

    ModeFourCheckedListener(FenXiaoOfflineHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.adapter.listType = 4;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
