/*
 * Background worker that runs openGprsConnection once and then clears initThread so that
 * waitForInit stops waiting.
 */
package com.unionpay.uppay.network;

import android.content.Context;

final class GprsInitThread extends Thread {

    final Context context;

    GprsInitThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        GprsConnector.openGprsConnection(context);
        GprsConnector.initThread = null;
    }
}
