/*
 * Closes AddressActivity by calling finish on the stored activity when the back control is
 * clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class AddressBackListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressBackListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
