/*
 * On confirmation, looks up the order at the stored list position in the fragment's adapter and
 * sends the cancel request for it. That position is passed to DeleteOrderTask for handling the
 * reply.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class OrderFragmentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final OrderFragment fragment;
    final int position;

    OrderFragmentDeleteConfirmListener(OrderFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position must still index adapter.orders when the button is pressed, or get throws.
        fragment.addRequestHandle(ApiRequests.cancelOrder(fragment.getActivity(), fragment.adapter.orders.get(position).order_sn, fragment.new DeleteOrderTask(
                fragment.getActivity(), position)));
    }
}
