/*
 * On becoming checked, switches the home adapter to listType 1 and notifies it so the list
 * redraws. Unchecking leaves the adapter untouched.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.widget.CompoundButton;

class ModeOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FenXiaoOfflineHomeActivity activity;

    ModeOneCheckedListener(FenXiaoOfflineHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.adapter.listType = 1;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
