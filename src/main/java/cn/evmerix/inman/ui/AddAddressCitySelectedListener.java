/*
 * Copies a chosen city's id and name into AddAddressActivity, then loads that city's districts.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;


class AddAddressCitySelectedListener implements AdapterView.OnItemSelectedListener {
    final AddAddressActivity activity;

    AddAddressCitySelectedListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The position indexes activity.cities directly, so that list must stay in the same order
        // as the spinner's items.
        activity.cityId = activity.cities.get(position).getI();
        activity.cityName = activity.cities.get(position).getN();
        activity.loadDistricts(activity.cityId);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
