/*
 * Runs once a second on the activity's handler to count down the verification-code button,
 * decrementing the activity's countdownSeconds and restyling the button on each tick.
 */
package cn.evmerix.inman.ui.account;

import cn.evmerix.inman.R;

class PhoneBindCountdownTask implements Runnable {

    final PhoneBindActivity activity;

    PhoneBindCountdownTask(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String codeText;
        boolean enableCodeButton;
        // At zero or below, the task resets requestCount to 1, re-enables the button and does not
        // repost itself, which stops the loop.
        if (activity.countdownSeconds <= 0) {
            codeText = "获取验证码";
            activity.requestCount = 1;
            enableCodeButton = true;
        } else {
            codeText = activity.getString(R.string.action_repeat_get_verified_code) + '(' + activity.countdownSeconds + ')';
            activity.handler.postDelayed(this, 1000);
            enableCodeButton = false;
        }
        // The decrement runs on every tick: starting from 3, the button shows (3), (2), (1), then
        // resets and leaves countdownSeconds at -1.
        activity.countdownSeconds--;
        activity.btnVerificationCode.setText(codeText);
        activity.btnVerificationCode.setEnabled(enableCodeButton);
        if (enableCodeButton)
            activity.btnVerificationCode.setBackgroundResource(R.drawable.btn_common_brown);
        else
            activity.btnVerificationCode.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
    }
}
