/*
 * Forwards a delete tap to the order adapter's callback as onDelete, with the row position
 * captured at bind time.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class OrderDeleteClickListener implements View.OnClickListener {

    final OrderAddressAdapter adapter;
    final int position;

    OrderDeleteClickListener(OrderAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(position);
    }
}
