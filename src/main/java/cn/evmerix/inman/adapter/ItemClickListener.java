/*
 * Forwards a tap on a row's content area to the adapter's callback as onItemClick, with the row's
 * bound position.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    final int position;

    ItemClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
