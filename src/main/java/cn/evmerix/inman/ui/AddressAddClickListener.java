/*
 * Opens AddAddressActivity from AddressActivity when the add control is clicked.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class AddressAddClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressAddClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, AddAddressActivity.class);
        // The activity is started for a result under REQUEST_ADD, so AddressActivity is called
        // back when the add screen returns.
        activity.startActivityForResult(intent, AddressActivity.REQUEST_ADD);

    }
}
