/*
 * Forwards a delete tap to the adapter's callback as onDelete, with the row position captured at
 * bind time. It logs a message first when the callback is null.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.util.Logger;

class DeleteClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    final int position;

    DeleteClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener == null) {
            Logger.info("mEditeListener is null");
        }
        adapter.listener.onDelete(position);
    }
}
