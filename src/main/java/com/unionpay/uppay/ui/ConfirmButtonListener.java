/*
 * Handles a click on the payment detail page's cancel button by opening a dialog with the
 * cancel-payment prompt. The dialog's confirm and cancel buttons go to listeners that receive the
 * page and the dialog.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.util.Strings;

final class ConfirmButtonListener
    implements android.view.View.OnClickListener {
	final PayDetailView pageView;

    ConfirmButtonListener(PayDetailView pdfv) {
        super();
        pageView = pdfv;
    }

    public final void onClick(View view) {
        // The view's context must be the PayActivity, or this cast throws.
        PayActivity payactivity = (PayActivity) pageView.getContext();
        //取消支付提示
        MessageDialog cv = new MessageDialog(payactivity);
        cv.showDialogWithDefaults(Strings.cancelPayPrompt, false);
        cv.setConfirmListener(new DialogPositiveListener(pageView, cv, payactivity));
        cv.setCancelListener(new DialogNegativeListener(pageView, cv));
    }
}
