package com.unionpay.picker;

/** Stand-in for RemovablePickerView's listener (not in the checkout): an entry's remove icon was tapped. */
public interface ItemClickCallback {

    void onIconClicked(int position);
}
