package com.unionpay.picker;

/** Stand-in for the pickers' row listener (not in the checkout): a row, or its icon, was tapped. */
public interface ItemListener {

    void onItemSelected(int position);

    void onItemClicked(int position);
}
