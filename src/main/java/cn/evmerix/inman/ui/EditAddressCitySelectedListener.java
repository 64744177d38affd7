/*
 * Handles the city spinner in the address editor, the middle step of the province, city and
 * district cascade.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;

class EditAddressCitySelectedListener implements AdapterView.OnItemSelectedListener {

	final EditeAddressActivity activity;

	EditAddressCitySelectedListener(EditeAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.cities, so that list must match the spinner adapter's order.
		activity.cityId = activity.cities.get(position).getI();
		activity.cityName = activity.cities.get(position).getN();
		// Loading districts for the new city refills the next spinner down.
		activity.loadDistricts(activity.cityId);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
