/*
 * First step of sign-up. The user enters a phone number and a password, and submitRegister
 * validates them and asks the server to send a registration code. When the response carries a
 * non-empty sid, the callback opens VerificationActivity with the phone, the sid and
 * TYPE_REGISTER. phone and password are kept as fields so the callback reads the values that were
 * submitted.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseAccountActivity {
    private AutoCompleteTextView accountInput;
    private Button agreementButton;
    private EditText passwordInput;
    private Button registerButton;
    /**
     * Set by submitRegister on each attempt; the callback passes phone on to VerificationActivity.
     */
    String phone;
    String password;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = this;

        setContentView(R.layout.activity_register);
        bindViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_register_actitvity),
                new RegisterFinishListener(this),
                getResources().getDrawable(R.drawable.btn_back));
        passwordInput.setOnEditorActionListener(new RegisterEditorActionListener(this));
    }

    private void bindViews() {
        accountInput = ((AutoCompleteTextView) findViewById(R.id.autoTvAccount));
        passwordInput = ((EditText) findViewById(R.id.edtPwd));
        agreementButton = ((Button) findViewById(R.id.btnAgreement));
        registerButton = ((Button) findViewById(R.id.btnRegister));
        registerButton.setOnClickListener(new RegisterSubmitListener(this));
        agreementButton.setOnClickListener(new RegisterAgreementListener(this));
    }

    final void submitRegister() {
        phone = accountInput.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so spaces count as characters.
        password = passwordInput.getText().toString();
        // Every check runs rather than stopping at the first, so several toasts can appear;
        // errorView ends as the last failing field and receives focus.
        View errorView = null;
        boolean hasError = false;
        if (TextUtils.isEmpty(phone)) {
            errorView = accountInput;
            hasError = true;
            ToastUtils.showToast(R.string.error_phone_is_empty, this.mContext);
        }
        if (!AppUtils.isValidPhone(phone)) {
            errorView = accountInput;
            hasError = true;
            ToastUtils.showToast(R.string.error_phone_format_wrong, this.mContext);
        }
        if (TextUtils.isEmpty(password)) {
            errorView = passwordInput;
            hasError = true;
            ToastUtils.showToast(R.string.error_password_is_empty, this.mContext);

        }
        if (hasError) {
            errorView.requestFocus();
        } else {
            // Reached only when no check failed; phone and password go out together, and the code
            // is later entered on VerificationActivity.
            addRequestHandle(ApiRequests.sendRegisterVerify(this.mContext, phone, password, new RegisterSubmitCallback(this.mContext)));
        }
    }

    /**
     * Callback for the code request; the progress dialog shows the send-code message while the
     * request is pending.
     */
    class RegisterSubmitCallback extends ApiCallback {
        public RegisterSubmitCallback(Context context) {
            super(context);
            setShowProgressDialog(RegisterActivity.this.getString(R.string.message_request_send_verified_code));
        }

        public void onDo(JSONObject jsonResponse) {
            super.onDo(jsonResponse);
            String sid;
            try {
                // getString throws JSONException when sid is missing; that is caught below and
                // only logged, so the screen stays open.
                sid = jsonResponse.getString("sid");
                // An empty sid also stops the flow, without any message.
                if (!TextUtils.isEmpty(sid)){
                    Intent intent = new Intent(RegisterActivity.this.mContext, VerificationActivity.class);
                    intent.putExtra(VerificationActivity.EXTRA_PHONE, phone);
                    intent.putExtra(VerificationActivity.EXTRA_SID, sid);
                    intent.putExtra(VerificationActivity.EXTRA_TYPE, VerificationActivity.TYPE_REGISTER);
                    RegisterActivity.this.startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
