package cn.evmerix.inman.adapter;

import android.view.View;

/**
 * Forwards a click to the owning RowActionAdapter's listener as onBalancePayClick, passing the row
 * position fixed when this handler was built.
 */
class RowClickListenerE implements View.OnClickListener {
    final RowActionAdapter owner;
    final int position;

    RowClickListenerE(RowActionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onBalancePayClick(position);
    }
}
