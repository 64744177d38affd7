/*
 * Handles countdown ticks on the thread that created it: a what of -1 re-enables the owner and
 * restores the saved text, and any other value n is shown as n plus the suffix, so 42 with "s"
 * gives "42s".
 */
package com.unionpay.uppay.dialog;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final CountdownButton owner;
    final String text;
    final String suffix;

    CountdownHandler(final CountdownButton owner, final String text, final String suffix) {
        this.owner = owner;
        this.text = text;
        this.suffix = suffix;
    }

    @Override
    public final void handleMessage(final Message message) {
        if(message.what == -1) {
            this.owner.setEnabled(true);
            this.owner.messageView.updateText(this.text);
        } else {
            this.owner.messageView.setText(message.what + this.suffix);
        }
    }
}
