package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.evmerix.inman.api.ApiRequests;

class PointStoreSubmitClickListener implements OnClickListener {

	final PointStoreSubmitActivity activity;

	PointStoreSubmitClickListener(PointStoreSubmitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Exchanges points for the coupon's shop_id. The handle is registered with the activity, and the
	 * callback is bound to that activity.
	 */
	@Override
	public void onClick(View v) {
		activity.addRequestHandle(ApiRequests.exchangeIntegralShop(activity.mContext, activity.coupon.shop_id,
				activity.new ExchangeCallback(activity.mContext)));
	}

}
