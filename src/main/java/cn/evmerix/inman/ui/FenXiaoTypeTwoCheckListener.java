/*
 * When the second type option becomes checked, switches the home adapter to list type 2 and
 * redraws the list.
 */
package cn.evmerix.inman.ui;

import android.widget.CompoundButton;

class FenXiaoTypeTwoCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FenXiaoHomeActivity activity;

	FenXiaoTypeTwoCheckListener(FenXiaoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The uncheck event is ignored; the partner listener handles the switch back to type 1.
		if (isChecked) {
			activity.adapter.listType = 2;
			activity.adapter.notifyDataSetChanged();
		}
	}

}
