package com.unionpay.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the panel that ActionClickListener reports to (not in the checkout, and nothing in
 * it creates one): a click on the panel runs its action.
 */
public abstract class ActionPanel extends LinearLayout {

    public ActionPanel(Context context) {
        super(context);
    }

    /** The name the listener calls it by. */
    static void access$3200(ActionPanel panel) {
        panel.onAction();
    }

    protected abstract void onAction();
}
