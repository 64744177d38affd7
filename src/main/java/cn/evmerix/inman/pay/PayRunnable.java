/*
 * Runs on a worker thread created by PayManager: it hands the signed payInfo string to Alipay's
 * PayTask, which blocks until the payment ends, then posts the raw result string to the manager's
 * handler. helper.appContext must be an Activity for the PayTask cast.
 */
package cn.evmerix.inman.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    final PayManager helper;
    final String payInfo;

    PayRunnable(PayManager helper,
                String payInfo) {

        this.helper = helper;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {

        // get result
        String result = new PayTask((Activity) helper.appContext)
                .pay(payInfo);

        //send result; what 1 is handled as the pay result by PayHandler
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        helper.handler.sendMessage(msg);
    }
}
