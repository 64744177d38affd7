/*
 * Takes the SMS code for either registration or password recovery, chosen by EXTRA_TYPE. onCreate
 * reads phone, sid and type from the intent, shows the phone and starts the resend countdown at
 * once. submitCode sends the code with the sid to the check call that matches type. The shared
 * callback then saves the returned user and broadcasts login for TYPE_REGISTER, or opens
 * ResetPasswordActivity with the sid for TYPE_RESET_PASSWORD. resendCode asks for a new code for
 * the same sid and restarts the countdown.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.content.Intent;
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
import cn.evmerix.inman.util.ToastUtils;

import com.loopj.android.http.RequestHandle;

import org.json.JSONObject;

public class VerificationActivity extends BaseAccountActivity {
    public static final String EXTRA_PHONE = "extras_phone";
    public static final String EXTRA_SID = "extras_sid";
    public static final String EXTRA_TYPE = "extras_type";
    /**
     * Values of EXTRA_TYPE; 0, the default when the extra is absent, makes onCreate finish the
     * screen.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RESET_PASSWORD = 2;
    private EditText codeInput;
    Button requestCodeButton;
    private TextView phoneText;
    private Button submitButton;
    /**
     * Seconds left before resend is allowed; VerificationCountdownTask shows this value and
     * decrements it.
     */
    int countdownSeconds = 60;
    private int pendingFlag = 1;
    /**
     * Set to 1 by the countdown task when the count runs out, and back to 0 when a resend
     * succeeds.
     */
    int resendCount = 0;
    Handler handler = new Handler();
    Runnable countdownTask = new VerificationCountdownTask(this);
    int type;
    String phone;
    String sid;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = this;
        setContentView(R.layout.activity_verification);
        bindViews();
        try {
            phone = getIntent().getStringExtra(EXTRA_PHONE);
            sid = getIntent().getStringExtra(EXTRA_SID);
            type = (getIntent().getIntExtra(EXTRA_TYPE, 0));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // finish() only schedules the close; the lines below still run before the screen goes
        // away.
        if (type == 0) {
            finish();
        }
        phoneText.setText(phone);
        // The first tick comes after one second, and each tick reposts itself until the count
        // reaches zero.
        handler.postDelayed(countdownTask, 1000L);
        requestCodeButton.setOnClickListener(new VerificationResendClickListener(this));
        submitButton.setOnClickListener(new VerificationSubmitClickListener(this));
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_verification),
                new VerificationBackListener(this));
        codeInput.setOnEditorActionListener(new VerificationEditorActionListener(this));
    }

    private void bindViews() {
        phoneText = ((TextView) findViewById(R.id.tvPhone));
        codeInput = ((EditText) findViewById(R.id.edtCode));
        requestCodeButton = ((Button) findViewById(R.id.btnVerificationCode));
        submitButton = ((Button) findViewById(R.id.btnSend));
    }

    final void resendCode() {
        // Uses the register resend call with the stored sid for both flow types.
        addRequestHandle(ApiRequests.resendRegisterVerify(this.mContext, sid, new VerificationResendCallback(mContext)));
    }

    final void submitCode() {
        String verifiedCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifiedCode)) {
            ToastUtils.showToast(R.string.error_verified_code_is_empty, this.mContext);
            codeInput.requestFocus();
        } else {
            // Chooses the check call by type, 1 for registration and 2 for recovery; both share
            // one callback that branches on type again.
            RequestHandle requestHandle = null;
            if (type == 1) {
                requestHandle = ApiRequests.checkRegisterVerify(this.mContext, sid, verifiedCode, new VerificationSubmitCallback(this.mContext));
            } else if (type == 2) {
                requestHandle = ApiRequests.checkFindVerify(this.mContext, sid, verifiedCode, new VerificationSubmitCallback(this.mContext));
            }
            addRequestHandle(requestHandle);
        }
    }

    class VerificationSubmitCallback extends ApiCallback {
        public VerificationSubmitCallback(Context context) {
            super(context);
        }

        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            if (type == VerificationActivity.TYPE_REGISTER) {
                // The registration response is mapped by Gson straight onto UserBean and becomes
                // the signed-in user.
                UserBean user = new com.google.gson.Gson().fromJson(jsonObject.toString(), UserBean.class);
                UserManager.saveUser(user);
                UserManager.sendLoginBroadcast(VerificationActivity.this.mContext);
            } else if (type == VerificationActivity.TYPE_RESET_PASSWORD) {
                Intent intent = new Intent(VerificationActivity.this.mContext, ResetPasswordActivity.class);
                // Forwards the same sid, which ResetPasswordActivity sends along with the new
                // password.
                intent.putExtra(ResetPasswordActivity.EXTRA_SID, sid);
                VerificationActivity.this.startActivity(intent);
            }
        }
    }

    class VerificationResendCallback extends ApiCallback {
        public VerificationResendCallback(Context context) {
            super(context);
            setShowProgressDialog(VerificationActivity.this.getString(R.string.message_request_resend_verified_code));
        }

        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            // Resetting to 60 before posting restarts a full count after each successful resend.
            VerificationActivity.this.countdownSeconds = 60;
            VerificationActivity.this.resendCount = 0;
            VerificationActivity.this.handler.postDelayed(VerificationActivity.this.countdownTask, 1000L);
        }
    }
}
