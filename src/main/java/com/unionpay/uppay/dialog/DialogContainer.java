/*
 * Root layout for every MessageDialog screen. Building it sets the dialog's window background.
 * When it is attached while MessageDialog.allowShow is false, it records its dialog as
 * MessageDialog.current and hides it, so MessageDialog.showIfNeeded can bring it back later.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.Dimens;

final class DialogContainer extends RelativeLayout {
    final MessageDialog owner;
    public DialogContainer(MessageDialog owner, Context context) {
        super(context);
        this.owner = owner;
        RelativeLayout.LayoutParams dialog_view = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Width is taken from Dimens.screenWidth, matching the width used for the dialog's
        // buttons.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Dimens.screenWidth,
                LayoutParams.WRAP_CONTENT);
        // Runs during construction, so each show method that creates a container sets this
        // background before present sets one again.
        owner.getWindow().setBackgroundDrawable(
                getContext().getResources().getDrawable(
                        android.R.drawable.alert_dark_frame));
        setLayoutParams(lp);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!MessageDialog.allowShow) {
            MessageDialog.current = this.owner;
            this.owner.hide();
        }
    }
}
