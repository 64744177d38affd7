/*
 * Opens AddAddressActivity from AddressSelectActivity when the add control is clicked.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class AddressSelectAddClickListener implements View.OnClickListener {
    final AddressSelectActivity activity;

    AddressSelectAddClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, AddAddressActivity.class);
        // This uses plain startActivity, so unlike AddressAddClickListener, no result comes back
        // to this screen.
        activity.startActivity(intent);
    }
}
