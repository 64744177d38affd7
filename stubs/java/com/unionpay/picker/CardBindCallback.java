package com.unionpay.picker;

import android.view.View;

/** Stand-in for PickerView's listener (not in the checkout): an option was chosen, the list opened or closed. */
public interface CardBindCallback {

    void onOptionSelected(int position);

    void onListToggled(View list);
}
