/*
 * Runnable that drives the resend button's countdown on VerificationActivity, reposting itself
 * every second while countdownSeconds is positive.
 */
package cn.evmerix.inman.ui.account;

import cn.evmerix.inman.R;

class VerificationCountdownTask implements Runnable {
    final VerificationActivity activity;

    VerificationCountdownTask(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String text;
        // Example: starting from 60, the button shows the label with (60), (59) and so on down to
        // (1); the next run sees 0, re-enables the button and stops reposting.
        if (activity.countdownSeconds <= 0) {
            text = activity.getString(R.string.action_repeat_get_verified_code);
            activity.resendCount = 1;
            activity.requestCodeButton.setEnabled(true);
        } else {
            text = activity.getString(R.string.action_repeat_get_verified_code) + "("
                    + activity.countdownSeconds + ")";
            activity.handler.postDelayed(this, 1000L);
            activity.requestCodeButton.setEnabled(false);
        }
        activity.countdownSeconds--;
        activity.requestCodeButton.setText(text);
    }
}
