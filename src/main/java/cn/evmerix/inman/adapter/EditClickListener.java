/*
 * Forwards an edit-button tap to the adapter's callback as onEdit, with the position captured when
 * the row was bound.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    final int position;

    EditClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onEdit(position);
    }
}
