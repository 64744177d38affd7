/*
 * Forwards an edit tap to the order adapter's callback as onEdit, with the row position captured
 * at bind time.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class OrderEditClickListener implements View.OnClickListener {

    final OrderAddressAdapter adapter;
    final int position;

    OrderEditClickListener(OrderAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onEdit(position);
    }
}
