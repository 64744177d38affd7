/*
 * Password-recovery screen: takes a phone number, validates it and requests a verification code.
 * When the reply carries a non-empty sid it opens VerificationActivity with the phone, the sid and
 * type 2. A valid phone passed in the launching intent under EXTRA_PHONE pre-fills the input.
 * Because it extends BaseAccountActivity, a login broadcast closes it with RESULT_OK.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ToastUtils;

import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  找回密码页
 */
public class FindPwdActivity extends BaseAccountActivity {
    /**
     * Intent extra key for a phone number to pre-fill; the same literal is used when passing the
     * phone on to VerificationActivity.
     */
    public static final String EXTRA_PHONE="extras_phone";
    /** 手机号码输入框 */
    private EditText phoneInput;
    /** 发送按钮 */
    private Button sendButton;
    /**
     * Trimmed phone from the latest send attempt; the callback reads it when building the intent,
     * so it holds the value that was validated before sending.
     */
    String phone;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("找回密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("找回密码");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext= this;
        setContentView(R.layout.activity_find_pwd);

        initViews();

        // A phone from the intent that fails isValidPhone is ignored, leaving the box empty.
        if (getIntent().hasExtra(EXTRA_PHONE)) {
            String phone= getIntent().getStringExtra(EXTRA_PHONE);
            if (AppUtils.isValidPhone(phone)) {
                phoneInput.setText(phone);
            }
        }

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_find_pwd), new FindPwdBackListener(this));

        sendButton.setOnClickListener(new FindPwdSubmitClickListener(this));
        phoneInput.setOnEditorActionListener(new FindPwdEditorActionListener(this));
    }

    private void initViews(){
        phoneInput= (EditText)findViewById(R.id.edtPhone);
        sendButton= (Button)findViewById(R.id.btnSend);
    }


    final void sendVerifyCode() {
        phone = phoneInput.getText().toString().trim();
        // Writes the trimmed text back and moves the cursor to its end, so the box shows exactly
        // what is validated and sent.
        phoneInput.setText(phone);
        phoneInput.setSelection(phoneInput.length());
        boolean cancel = false;
        View focusView = null;

        // Empty input and a bad format give different toasts, but both focus the phone box and
        // skip the request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.error_phone_is_empty, mContext);
            focusView = phoneInput;
            cancel = true;
        } else if (!AppUtils.isValidPhone(phone)) {
            ToastUtils.showToast(R.string.error_phone_format_wrong, mContext);
            focusView = phoneInput;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            RequestHandle requestHandle = ApiRequests.sendFindVerify(mContext, phone, new VerifyCodeCallback(mContext));
            addRequestHandle(requestHandle);
        }
    }

    class VerifyCodeCallback extends ApiCallback {
        public VerifyCodeCallback(Context context) {
            super(context);
            // Asks the base callback to show a progress dialog with the sending-code message while
            // the request runs.
            setShowProgressDialog(FindPwdActivity.this.getString(R.string.message_request_send_verified_code));
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                String sid=response
                        .getString("sid");
                // A missing sid key throws JSONException, which is only printed; an empty sid
                // leaves the user on this screen.
                if (!TextUtils.isEmpty(sid)) {
                    Intent intent= new Intent(FindPwdActivity.this.mContext, VerificationActivity.class);
                    intent.putExtra("extras_phone", phone);
                    intent.putExtra("extras_sid", sid);
                    intent.putExtra("extras_type", 2);
                    FindPwdActivity.this.startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

}
