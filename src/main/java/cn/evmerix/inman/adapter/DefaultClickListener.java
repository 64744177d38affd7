/*
 * Forwards a tap on a non-default address's default button to the adapter's callback as
 * onSetDefault, with the row's bound position.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class DefaultClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    final int position;

    DefaultClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSetDefault(position);
    }
}
