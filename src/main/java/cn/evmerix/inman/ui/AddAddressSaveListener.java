/*
 * Sends clicks on the save control to AddAddressActivity.submit, through the stored activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class AddAddressSaveListener implements View.OnClickListener {
    final AddAddressActivity activity;

    AddAddressSaveListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
