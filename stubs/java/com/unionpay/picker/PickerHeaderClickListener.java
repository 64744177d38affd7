package com.unionpay.picker;

import android.view.View;

/** Stand-in for the listener on PickerView's header (not in the checkout): a tap opens or closes the list. */
final class PickerHeaderClickListener implements View.OnClickListener {

    final PickerView owner;

    PickerHeaderClickListener(PickerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.toggleList();
    }
}
