/*
 * Handles the district spinner, the last step of the address cascade: it only records the chosen
 * district's id and name.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;

class EditAddressDistrictSelectedListener implements AdapterView.OnItemSelectedListener {

	final EditeAddressActivity activity;

	EditAddressDistrictSelectedListener(EditeAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position must index activity.districts in the same order as the spinner's adapter.
		activity.districtId = activity.districts.get(position).getI();
		activity.districtName = activity.districts.get(position).getN();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
