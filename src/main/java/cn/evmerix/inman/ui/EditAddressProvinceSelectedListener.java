/*
 * Handles the province spinner, the first step of the address cascade: it records the province id
 * and name, then loads that province's cities.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;

class EditAddressProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

	final EditeAddressActivity activity;

	EditAddressProvinceSelectedListener(EditeAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.provinces, which must follow the spinner adapter's order.
		activity.provinceId = activity.provinces.get(position).getI();
		activity.provinceName = activity.provinces.get(position).getN();
		activity.loadCities(activity.provinceId);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
