/*
 * Handler side of the code-pay polling loop: each message posted by CodePayPollTask issues an
 * order-status request until the activity sets payFinished.
 */
package cn.evmerix.inman.ui;

import android.os.Handler;
import android.os.Message;

import cn.evmerix.inman.api.ApiRequests;

class CodePayHandler extends Handler {

	final CodePayActivity activity;

	CodePayHandler(CodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message triggers the request whatever its what value; the handle is registered with
		// the activity.
		if (!activity.payFinished) {
			activity.addRequestHandle(ApiRequests.getOrderStatus(activity.mContext, activity.orderId, activity.new OrderStatusHandler(
					activity.mContext)));
		}
		super.handleMessage(msg);
	}

}
