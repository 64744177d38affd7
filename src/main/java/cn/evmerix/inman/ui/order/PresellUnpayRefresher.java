/*
 * Runnable that asks the unpaid presell detail activity to refresh its payment state each time it
 * runs.
 */
package cn.evmerix.inman.ui.order;

class PresellUnpayRefresher implements Runnable {
    final OrderPresellUnpayDetailActivity activity;

    PresellUnpayRefresher(OrderPresellUnpayDetailActivity view) {
        activity = view;
    }

    @Override
    public void run() {
        activity.refreshPayState();
    }
}
