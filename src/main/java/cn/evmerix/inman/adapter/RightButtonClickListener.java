/*
 * Forwards a tap on an order row's right button to the adapter's OrderActionListener as
 * onButtonClick, with the position captured when the row was bound.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final NopayOrderAdapter adapter;
    final int position;

    RightButtonClickListener(NopayOrderAdapter nopayorderadapter, int i) {
        adapter = nopayorderadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onButtonClick(position);
    }
}
