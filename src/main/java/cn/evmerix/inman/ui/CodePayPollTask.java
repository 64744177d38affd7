/*
 * Timer tick that posts a what=1 message to activity.handler, moving the status poll off the timer
 * thread.
 */
package cn.evmerix.inman.ui;

import android.os.Message;

import java.util.TimerTask;

class CodePayPollTask extends TimerTask {

	final CodePayActivity activity;

	CodePayPollTask(CodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}

}
