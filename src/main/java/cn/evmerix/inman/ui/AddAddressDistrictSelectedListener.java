/*
 * Copies a chosen district's id and name into AddAddressActivity; unlike the province and city
 * listeners, it starts no further load.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;


class AddAddressDistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddAddressActivity activity;

    AddAddressDistrictSelectedListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The position indexes activity.districts, so that list's order must match the spinner's
        // items.
        activity.districtId = activity.districts.get(position).getI();
        activity.districtName = activity.districts.get(position).getN();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
