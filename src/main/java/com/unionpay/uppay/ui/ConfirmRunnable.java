/*
 * Shows the same cancel-payment confirmation dialog as ConfirmButtonListener, but as a Runnable.
 * PayDetailView registers it with the PayActivity as its cancel action when the page is attached
 * to a window.
 */
package com.unionpay.uppay.ui;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.util.Strings;

final class ConfirmRunnable
    implements Runnable {
	final PayDetailView pageView;

    ConfirmRunnable(PayDetailView pdfv) {
        super();
        pageView = pdfv;
    }

    public final void run() {
        PayActivity payactivity = (PayActivity) pageView.getContext();
        //取消支付提示
        MessageDialog cv = new MessageDialog(payactivity);
        cv.showDialogWithDefaults(Strings.cancelPayPrompt, false);
        cv.setConfirmListener(new DialogPositiveListener(pageView, cv, payactivity));
        cv.setCancelListener(new DialogNegativeListener(pageView, cv));
    }
}
