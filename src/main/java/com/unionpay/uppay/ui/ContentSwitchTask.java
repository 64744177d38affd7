/*
 * Back action set by PasswordView: it picks the screen to return to from the session config and
 * the view's recharge flag, then makes that screen the activity's content.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.FormatUtil;

final class ContentSwitchTask implements Runnable {
	final PayActivity activity;

	final PasswordView passwordView;

	ContentSwitchTask(PasswordView view, PayActivity activity) {
		this.passwordView = view;
		this.activity = activity;
	}

	public final void run() {
        PayContext session = FormatUtil.getSession(this.activity);

        View getView;
        // cardPayMode wins over the other flags. For example, cardPayMode true with recharge false
        // shows view 20003 even when entryViewEnabled is set, and with no flag set the fallback is
        // view 20004.
        if ((session.config.cardPayMode) && (this.passwordView.recharge)) {
            getView = session.statusHolder.getView(20004);
        } else if ((session.config.cardPayMode) && (!this.passwordView.recharge)) {
            getView = session.statusHolder.getView(20003);
        } else if (session.config.entryViewEnabled) {
            getView = session.statusHolder.getEntryView(this.activity);
        } else if (session.config.secondaryViewEnabled) {
            getView = session.statusHolder.getView(20010);
        } else {
            getView = session.statusHolder.getView(20004);
        }

        this.activity.setContentView(getView);
	}
}
