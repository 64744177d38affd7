/*
 * Closes AddAddressActivity when its back control is clicked, by calling finish on the stored
 * activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class AddAddressBackListener implements View.OnClickListener {
    final AddAddressActivity activity;

    AddAddressBackListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
