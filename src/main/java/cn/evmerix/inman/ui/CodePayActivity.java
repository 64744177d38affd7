package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.ToastUtils;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Shows the order's pay code and polls the order status until it is paid; then RESULT_OK goes back
 * to the screen that opened it.
 */
public class CodePayActivity extends BaseHeadActivity {

	/** Seconds between two status queries. */
	private static final int POLL_SECONDS = 3;

	String orderId;
	/**
	 * Volatile because a Timer runs its tasks on its own background thread, so a write made
	 * elsewhere must be seen there.
	 */
	volatile boolean payFinished;
	CodePayHandler handler;
	private Timer timer;
	private ImageView codeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_code_pay);
		setHeadButtonLeftWithDrawable("扫码支付", new CodePayExitListener(this));
		codeImage = (ImageView) findViewById(R.id.imgvCode);
		// The order this screen pays; it is sent when the code has to be fetched.
		orderId = getIntent().getStringExtra("extras_order_sn");
		String codeUrl = getIntent().getStringExtra("extras_order_url");
		// Without a code from the caller, the order's code is asked for first.
		if (TextUtils.isEmpty(codeUrl)) {
			addRequestHandle(ApiRequests.getOrderCode(mContext, orderId, new OrderCodeHandler(mContext)));
		} else {
			ImageLoaderHelper.display(codeUrl, codeImage);
		}
		handler = new CodePayHandler(this);
		timer = new Timer();
		// First query after 3 s, then every 3 s: 3000 ms of delay and of period.
		timer.schedule(new CodePayPollTask(this), POLL_SECONDS * 1000, POLL_SECONDS * 1000);
	}

	@Override
	protected void onDestroy() {
		// No more status queries once the screen is gone. The timer is made in onCreate, so it is
		// set here.
		timer.cancel();
		super.onDestroy();
	}

	class OrderCodeHandler extends ApiCallback {

		OrderCodeHandler(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			// optString gives an empty string when qrcode is missing.
			ImageLoaderHelper.display(response.optString("qrcode"), codeImage);
		}
	}

	class OrderStatusHandler extends ApiCallback {

		OrderStatusHandler(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			// pay_status 2 is paid; anything else keeps the poll going.
			if (!payFinished && response.optInt("pay_status") == 2) {
				payFinished = true;
				timer.cancel();
				ToastUtils.showToast("支付成功", mContext);
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
}
