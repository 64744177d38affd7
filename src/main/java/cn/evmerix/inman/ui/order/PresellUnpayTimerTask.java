/*
 * Timer task that periodically hands a refresh Runnable to a Handler for the unpaid presell detail
 * screen.
 */
package cn.evmerix.inman.ui.order;

import android.os.Handler;

import java.util.TimerTask;

class PresellUnpayTimerTask extends TimerTask {
    final OrderPresellUnpayDetailActivity activity;
    final Handler handler;
    final Runnable task;

    PresellUnpayTimerTask(OrderPresellUnpayDetailActivity view, Handler handler, Runnable runnable) {
        activity = view;
        this.handler = handler;
        task = runnable;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's own thread, so the work is posted to the handler instead
        // of run here; nothing is posted until orderDetail has loaded.
        if (activity.orderDetail != null) {
            handler.post(task);
        }
    }
}
