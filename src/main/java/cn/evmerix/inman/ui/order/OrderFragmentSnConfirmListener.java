/*
 * Cancels the order whose number was captured at construction once the dialog is confirmed. The
 * request is registered with the fragment, and CancelOrderTask, given the same number, handles the
 * reply.
 */
package cn.evmerix.inman.ui.order;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;

class OrderFragmentSnConfirmListener implements DialogInterface.OnClickListener {
    final OrderFragment fragment;
    final String orderSn;

    OrderFragmentSnConfirmListener(OrderFragment fragment, String orderSn) {
        this.fragment = fragment;
        this.orderSn = orderSn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.addRequestHandle(ApiRequests.cancelOrder(fragment.getActivity(), orderSn, fragment.new CancelOrderTask(
                fragment.getActivity(), orderSn)));
    }
}
