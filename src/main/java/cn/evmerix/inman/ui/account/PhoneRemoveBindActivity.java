/*
 * Removes the phone binding of the signed-in user. onCreate loads the cached user from UserManager
 * and shows its bind_number. The code button sends an unbind code request with no user input, and
 * its success callback resets the countdown state and posts countdownTask after one second.
 * submitUnbind checks that a code was typed and sends the check request. That request's callback
 * clears is_bind and bind_number, saves the user and finishes with RESULT_OK.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class PhoneRemoveBindActivity extends BaseHeadActivity {
    private TextView phoneText;
    private EditText codeInput;
    Button btnVerificationCode;
    private Button submitButton;
    int countdownSeconds = 60;
    private int pendingFlag = 1;
    int requestCount = 0;
    Handler handler = new Handler();
    Runnable countdownTask = new PhoneRemoveBindCountdownTask(this);
    private UserBean user;

    private void bindViews() {
        phoneText = ((TextView) findViewById(R.id.tvPhone));
        codeInput = ((EditText) findViewById(R.id.edtCode));
        btnVerificationCode = ((Button) findViewById(R.id.btnVerificationCode));
        submitButton = ((Button) findViewById(R.id.btnSend));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手机解除绑定");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手机解除绑定");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = this;
        // The user is loaded before bindListeners, which reads user.bind_number for the phone
        // label; reversing these would dereference a null user.
        this.user = UserManager.getUser();
        setContentView(R.layout.activity_phone_remove_bind);
        bindViews();
        bindListeners();
        setHeadButtonLeftWithDrawable("手机绑定", new PhoneRemoveBindFinishListener(this));
    }

    private void bindListeners() {
        btnVerificationCode.setOnClickListener(new PhoneRemoveBindGetCodeListener(this));
        submitButton.setOnClickListener(new PhoneRemoveBindSubmitListener(this));
        codeInput.setOnEditorActionListener(new PhoneRemoveBindEditorActionListener(this));
        phoneText.setText(user.bind_number);
    }

    /**
     * Only an empty check is done here; the number is not typed on this screen, so the request
     * carries just the code.
     */
    final void submitUnbind() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码", this.mContext);
        } else {
            addRequestHandle(ApiRequests.checkCancelBindVerify(this.mContext, code, new PhoneRemoveSubmitCallback(this.mContext)));
        }
    }

    /**
     * No phone is passed; the request carries only the context and the callback.
     */
    final void requestUnbindCode() {
        addRequestHandle(ApiRequests.sendCancelBindVerify(this.mContext,new PhoneRemoveSendCodeCallback(this.mContext)));
    }


    class PhoneRemoveSendCodeCallback extends ApiCallback {
        public PhoneRemoveSendCodeCallback(Context context) {
            super(context);
            setShowProgressDialog("正在请求…");
        }

        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            // Restarts the countdown state at 60 before posting, so repeated sends begin a fresh
            // count.
            PhoneRemoveBindActivity.this.countdownSeconds = 60;
            PhoneRemoveBindActivity.this.requestCount = 0;
            PhoneRemoveBindActivity.this.handler.postDelayed(PhoneRemoveBindActivity.this.countdownTask, 1000L);
        }
    }

    class PhoneRemoveSubmitCallback extends ApiCallback {
        public PhoneRemoveSubmitCallback(Context context) {
            super(context);
            setShowProgressDialog();
        }

        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            ToastUtils.showToast("解除成功", PhoneRemoveBindActivity.this.mContext);
            // Clears both the flag and the number, setting the number to an empty string, then
            // saves, so the cached user no longer shows a binding.
            user.is_bind = false;
            user.bind_number = "";
            UserManager.saveUser(user);
            PhoneRemoveBindActivity.this.setResult(RESULT_OK);
            PhoneRemoveBindActivity.this.finish();
        }
    }
}
