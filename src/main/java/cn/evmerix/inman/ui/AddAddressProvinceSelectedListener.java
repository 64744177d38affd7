/*
 * Copies a chosen province's id and name into AddAddressActivity and loads its cities.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;


class AddAddressProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddAddressActivity activity;

    AddAddressProvinceSelectedListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        activity.provinceId = activity.provinces.get(position).getI();
        activity.provinceName = activity.provinces.get(position).getN();
        // This load starts the cascade: the city listener then loads the districts for whichever
        // city gets selected.
        activity.loadCities(activity.provinceId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
