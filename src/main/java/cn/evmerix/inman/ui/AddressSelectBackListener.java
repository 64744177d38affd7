/*
 * Closes AddressSelectActivity when its back control is clicked, by calling finish on the stored
 * activity reference.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class AddressSelectBackListener implements View.OnClickListener {
    final AddressSelectActivity activity;

    AddressSelectBackListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
