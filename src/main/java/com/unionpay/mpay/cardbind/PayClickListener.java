/*
 * Pay-button handler: it does nothing while the view is processing; otherwise it hides the
 * keyboard and validates the card form.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

/**
 * An invalid form or an unchecked agreement box shows an error; otherwise progress is shown and
 * the pay request carries the form content.
 */
final class PayClickListener implements android.view.View.OnClickListener
{
    final CardBindView view;

    PayClickListener(CardBindView param)
    {
        view = param;
    }

    @Override
    public final void onClick(View arg7)
    {
        if(!view.isProcessing()) {
            // cardInput is dereferenced directly; this listener is attached only when cards are
            // bound, the branch that sets it.
            view.cardInput.hideKeyboard();
            com.unionpay.views.input.ValidationResult result = view.cardInput.validate();
            if(!result.isValid())
            {
                view.showError(result.content);
            } else
            if(view.signView != null && !view.signView.isChecked())
                view.showError(com.unionpay.mpay.res.Strings.instance.agreementRequiredText);
            else
            {
                view.progress.showProgressMessage(com.unionpay.mpay.res.Strings.instance.loadingText);
                view.idle = false;
                // Step 3 sends the reply to the pay branch of onResponse, which starts status
                // polling.
                view.step = 3;
                view.progress.showProgressMessage(com.unionpay.mpay.res.Strings.instance.loadingText);
                view.requester.requestPay(view.payData.payCommand, "2", "yes", result.content);
            }
        }
    }
}
