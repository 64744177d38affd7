/*
 * Listens for item clicks on AddressSelectActivity's list and keeps the activity passed to its
 * constructor in a final field.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;

class AddressSelectItemClickListener implements AdapterView.OnItemClickListener {
    final AddressSelectActivity activity;

    AddressSelectItemClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    }
}
