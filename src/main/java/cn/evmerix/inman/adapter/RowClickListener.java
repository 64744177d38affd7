/*
 * Forwards a tap on an order row to the adapter's OrderActionListener as onItemClick, passing the
 * position fixed when the row was bound.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final NopayOrderAdapter adapter;
    final int position;

    RowClickListener(NopayOrderAdapter nopayorderadapter, int i) {
        adapter = nopayorderadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(position);
    }
}
