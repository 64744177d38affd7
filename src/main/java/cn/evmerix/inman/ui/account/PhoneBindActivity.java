/*
 * Binds a phone number to the signed-in user in two steps. requestVerificationCode validates the
 * typed number and sends a bind code request; its success callback stores the number on the cached
 * user, resets countdownSeconds and requestCount and posts countdownTask after one second.
 * submitBind validates the number and the code, then sends only the code to the check request.
 * That request's callback marks the user bound, saves it through UserManager and finishes with
 * RESULT_OK.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class PhoneBindActivity extends BaseHeadActivity {
    /**
     * Cached user from UserManager; both callbacks write to it, and only the submit callback
     * persists it.
     */
    private UserBean user;
    private Button submitButton;
    private EditText codeInput;
    private EditText phoneInput;
    Button btnVerificationCode;
    int countdownSeconds = 60;
    private int pendingFlag = 1;
    int requestCount = 0;
    Handler handler = new Handler();
    Runnable countdownTask = new PhoneBindCountdownTask(this);

    private void bindViews() {
        phoneInput = ((EditText) findViewById(R.id.edtPhone));
        codeInput = ((EditText) findViewById(R.id.edtCode));
        btnVerificationCode = ((Button) findViewById(R.id.btnVerificationCode));
        submitButton = ((Button) findViewById(R.id.btnSend));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手机绑定");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手机绑定");
        MobclickAgent.onPause(this);
    }

    /**
     * setContentView must run before bindViews, otherwise findViewById returns null, and
     * bindListeners needs those views.
     */
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = this;

        setContentView(R.layout.activity_phone_bind);
        bindViews();
        bindListeners();
        setHeadButtonLeftWithDrawable("手机绑定", new PhoneBindFinishListener(this));
        this.user = UserManager.getUser();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new PhoneBindSubmitListener(this));
        btnVerificationCode.setOnClickListener(new PhoneBindGetCodeListener(this));
        codeInput.setOnEditorActionListener(new PhoneBindEditorActionListener(this));
    }

    /**
     * Checks run in order: empty phone, bad format, empty code. The first failure shows a toast
     * and sends nothing, and the phone itself is not sent with the check.
     */
    final void submitBind() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
            ToastUtils.showToast("请输入手机号码", this.mContext);
        else if (!AppUtils.isValidPhone(phone))
            ToastUtils.showToast("手机号码格式不对", this.mContext);
        else if (TextUtils.isEmpty(code))
            ToastUtils.showToast("请输入验证码", this.mContext);
        else
            addRequestHandle(ApiRequests.checkBindVerify(this.mContext, code, new PhoneBindSubmitCallback(this.mContext)));
    }

    /**
     * An empty input, or a number that fails AppUtils.isValidPhone, stops with a toast before any
     * request is sent.
     */
    final void requestVerificationCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码", this.mContext);
        } else {
            if (!AppUtils.isValidPhone(phone)) {
                ToastUtils.showToast("手机格式不正确", this.mContext);
                return;
            }
            PhoneBindSendCodeCallback sendCodeCallback = new PhoneBindSendCodeCallback(this.mContext);
            // Keeps the trimmed, validated number on the callback for the success path to store.
            sendCodeCallback.phone = phone;
            addRequestHandle(ApiRequests.sendBindVerify(this.mContext, phoneInput.getText().toString(), sendCodeCallback));
            // bind_number changes only when the send request succeeds; only the
            // submit callback saves it.
        }
    }

    class PhoneBindSendCodeCallback extends ApiCallback {
        String phone;

        public PhoneBindSendCodeCallback(Context context) {
            super(context);
            setShowProgressDialog("正在请求…");
        }

        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            PhoneBindActivity.this.user.bind_number = phone;
            // Resetting before the post makes every successful send restart the count from 60.
            PhoneBindActivity.this.countdownSeconds = 60;
            PhoneBindActivity.this.requestCount = 0;
            PhoneBindActivity.this.handler.postDelayed(PhoneBindActivity.this.countdownTask, 1000L);
        }
    }

    /**
     * On success this completes the binding on the device and returns RESULT_OK to the screen that
     * launched this one.
     */
    class PhoneBindSubmitCallback extends ApiCallback {
        public PhoneBindSubmitCallback(Context context) {
            super(context);
            setShowProgressDialog();
        }

        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            ToastUtils.showToast("绑定成功", PhoneBindActivity.this.mContext);
            user.is_bind = true;
            // Persists is_bind together with the bind_number set earlier by the send callback.
            UserManager.saveUser(user);

            PhoneBindActivity.this.setResult(RESULT_OK);
            PhoneBindActivity.this.finish();
        }
    }
}
