/*
 * Opens the agreement page when the link text of an IconToggleRow is tapped, replacing the whole
 * activity content with a new AgreementView.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.ui.AgreementView;

final class PageOpenListener implements View.OnClickListener
{
    final IconToggleRow owner;
    final Context context;

    PageOpenListener(IconToggleRow owner,Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    public final void onClick(View paramView)
    {
        // The stored context must be the PayActivity itself, or the cast throws.
        PayActivity activity = (PayActivity)this.context;
        AgreementView view = new AgreementView(activity);
        activity.setContentView(view);
    }
}
