/*
 * Replaces the activity's content view with the view that the form's session status holder builds
 * for 20004, when run through the activity's postAction.
 */
package com.unionpay.uppay.ui;

import com.unionpay.uppay.PayActivity;

final class SetContentRunnable implements Runnable
{
    final CardInfoView2 form;
    final PayActivity activity;

    SetContentRunnable(CardInfoView2 cardInfoView2, PayActivity payActivity)
    {
        this.form = cardInfoView2;
        this.activity = payActivity;
    }

    @Override
    public final void run()
    {
        this.activity.setContentView(this.form.session.statusHolder.createView(20004));
    }
}
