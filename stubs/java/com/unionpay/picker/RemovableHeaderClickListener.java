package com.unionpay.picker;

import android.view.View;

/** Stand-in for the listener on RemovablePickerView's header (not in the checkout): a tap opens or closes the list. */
final class RemovableHeaderClickListener implements View.OnClickListener {

    final RemovablePickerView owner;

    RemovableHeaderClickListener(RemovablePickerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.toggleList();
    }
}
