/*
 * Background timer for CountdownButton: over a 60-second window it posts the whole seconds
 * remaining about once a second, then posts -1 to signal the end.
 */
package com.unionpay.uppay.dialog;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread {
    final CountdownButton owner;
    final Handler handler;
    CountdownThread(final CountdownButton owner, final  Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }
    @Override
    public final void run() {
        final long end = System.currentTimeMillis() + 60000;
        while(true) {
            final long current = System.currentTimeMillis();
            if(current > end) {
                break;
            }
            // The cast binds before the division, and the difference stays below 60001 ms, so it
            // fits an int; 59500 ms gives 59, and anything under 1000 ms gives 0 and ends the
            // loop.
            final int seconds = (int) (end - current) / 1000;
            if(seconds == 0) {
                break;
            }

            Message msg = new Message();
            msg.what = seconds;
            this.handler.sendMessage(msg);
            try {
                Thread.sleep(1000L);
            } catch(InterruptedException e) {
                final Message doneMessage = new Message();
                doneMessage.what = -1;
                this.handler.sendMessage(doneMessage);
                return;
            }

        }
        final Message finishMessage = new Message();
        finishMessage.what = -1;
        this.handler.sendMessage(finishMessage);
        this.owner.timer = null;
    }
}
