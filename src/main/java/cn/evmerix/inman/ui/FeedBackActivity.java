/*
 * Collects feedback text and a phone number and sends them with ApiRequests.sendFeedback.
 * SubmitFeedBackCallback shows a progress dialog while the request runs. When it succeeds, the
 * callback thanks the user with a toast and closes the screen.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class FeedBackActivity extends BaseHeadActivity{

	private EditText contentInput;
	private EditText phoneInput;
	private Button submitButton;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务中心");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务中心");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_feed_back);
		bindViews();
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_feed_back), new FeedBackCloseListener(this));
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}

	/**
	 * Rejects the input in a fixed order: empty content, then empty phone, then a phone that
	 * AppUtils.isValidPhone rejects. A toast is shown for each case and no request is sent.
	 * Content and phone are trimmed before they are checked and sent.
	 */
	final void submit() {
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast("内容不能为空", mContext);
			return;
		}
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast("请输入您的手机号码", mContext);
			return;
		}
		if (!AppUtils.isValidPhone(phone)) {
			ToastUtils.showToast("手机号码格式不对", mContext);
			return;
		}
		addRequestHandle(ApiRequests.sendFeedback(mContext, content,
				phoneInput.getText().toString().trim(), new SubmitFeedBackCallback(
						mContext)));
	}

	class SubmitFeedBackCallback extends ApiCallback {
		public SubmitFeedBackCallback(Context context) {
			super(context);
			// The activity title string doubles as the progress dialog message.
			setShowProgressDialog(getString(R.string.title_activity_feed_back));
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			ToastUtils.showToast("感谢您的反馈", FeedBackActivity.this.mContext);
			finish();
		}
	}

	private void bindViews() {
		contentInput = (EditText) findViewById(R.id.edtComment);
		phoneInput = (EditText) findViewById(R.id.edtPhone);
		submitButton = (Button) findViewById(R.id.btnSend);
	}
}
