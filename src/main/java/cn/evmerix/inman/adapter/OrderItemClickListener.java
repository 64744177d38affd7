/*
 * Forwards a tap on a row's content area to the order adapter's callback as onItemClick, with the
 * row position.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class OrderItemClickListener implements View.OnClickListener {

    final OrderAddressAdapter adapter;
    final int position;

    OrderItemClickListener(OrderAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
