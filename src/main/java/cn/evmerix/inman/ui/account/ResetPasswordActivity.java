/*
 * Last step of password recovery. It takes the sid passed in EXTRA_SID, lets the user type a new
 * password twice and sends it with the sid to resetPassword. On success the response is parsed
 * with Gson into a UserBean, saved as the current user and announced with a login broadcast, so a
 * reset also signs the user in.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseAccountActivity {
    /**
     * Intent key under which VerificationActivity passes the sid from the verified recovery code.
     */
    public static final String EXTRA_SID = "extras_sid";
    private EditText passwordInput;
    private EditText passwordRepeatInput;
    private Button submitButton;
    private String sid;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("重置密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("重置密码");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = this;
        try {
            // A missing extra leaves sid null; the exception handler only logs, and the screen
            // still opens.
            sid = getIntent().getStringExtra(EXTRA_SID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_reset_password);
        bindViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_reset_password),
                new ResetPasswordFinishListener(this));
        submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));
        passwordRepeatInput.setOnEditorActionListener(new ResetPasswordEditorActionListener(this));
    }

    private void bindViews() {
        passwordInput = ((EditText) findViewById(R.id.edtPassword));
        passwordRepeatInput = ((EditText) findViewById(R.id.edtPasswordRepeat));
        submitButton = (Button) findViewById(R.id.btnSend);
    }

    final void submitNewPassword() {
        String password = passwordInput.getText().toString();
        String passwordRepeat = passwordRepeatInput.getText().toString();
        View errorView = null;
        boolean hasError = false;
        // Both checks always run. With an empty password and a non-empty repeat, both toasts show
        // and focus goes to the repeat field, which is the later errorView.
        if (TextUtils.isEmpty(password)) {
            errorView = passwordInput;
            hasError = true;
            ToastUtils.showToast(R.string.error_password_is_empty, this.mContext);
        }
        // Exact comparison without trimming, so "abc" and "abc " differ and block the request.
        if (!password.equals(passwordRepeat)) {
            errorView = passwordRepeatInput;
            hasError = true;
            ToastUtils.showToast(R.string.error_repeat_password_no_same, this.mContext);
        }
        if (hasError) {
            errorView.requestFocus();
        } else {
            addRequestHandle(ApiRequests.resetPassword(this.mContext, sid, password, new ResetPasswordSubmitCallback(this.mContext)));
        }
    }

    class ResetPasswordSubmitCallback extends ApiCallback {
        public ResetPasswordSubmitCallback(Context context) {
            super(context);
            setShowProgressDialog(ResetPasswordActivity.this.getString(R.string.action_submit));
        }

        /**
         * This callback does not call finish(); it only saves the user and sends the broadcast.
         */
        public void onDo(JSONObject jsonResponse) {
            super.onDo(jsonResponse);
            // The whole response object is mapped onto UserBean, so its fields must match the JSON
            // keys Gson reads.
            UserBean user = new com.google.gson.Gson().fromJson(jsonResponse.toString(), UserBean.class);
            UserManager.saveUser(user);
            UserManager.sendLoginBroadcast(ResetPasswordActivity.this.mContext);
        }
    }
}
