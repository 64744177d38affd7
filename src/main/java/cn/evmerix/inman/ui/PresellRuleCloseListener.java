/*
 * Closes the presale rule dialog on click; dismiss is called only when the dialog exists and is
 * still showing, so a second click does nothing.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.view.View;

class PresellRuleCloseListener implements View.OnClickListener {
    final presellActivity activity;
    final AlertDialog dialog;

    PresellRuleCloseListener(presellActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
