/*
 * Forwards a tap on a non-default address's default button to the order adapter's callback as
 * onSetDefault, with the row position.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class OrderDefaultClickListener implements View.OnClickListener {

    final OrderAddressAdapter adapter;
    final int position;

    OrderDefaultClickListener(OrderAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSetDefault(position);
    }
}
