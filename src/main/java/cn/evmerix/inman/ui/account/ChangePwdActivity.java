/*
 * Change-password screen: reads the old password, the new password and its repeat, checks them
 * locally, then sends a change request whose success callback stores the new password in
 * preferences, shows a toast and closes the screen. Validation stops at the first failure, showing
 * a toast and focusing the field at fault. Page views are reported to the analytics agent between
 * onResume and onPause.
 */
package cn.evmerix.inman.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.ToastUtils;

import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 修改密码页
 */
public class ChangePwdActivity extends BaseHeadActivity {
    /** 原密码输入框 */
    private EditText oldPwdInput;
    /** 新密码输入框 */
    private EditText newPwdInput;
    /** 确认新密码输入框 */
    private EditText repeatPwdInput;
    /** 提交按钮 */
    private Button submitButton;

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking here; onPause ends it under the same page name.
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        // Views must be looked up before the submit listener is attached below, since submitButton
        // is null until initViews runs.
        initViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_change_pwd), new ChangePwdBackListener(this));

        submitButton.setOnClickListener(new ChangePwdSubmitClickListener(this));
    }


    private void initViews(){
        oldPwdInput= (EditText)findViewById(R.id.edtOldPwd);
        newPwdInput= (EditText)findViewById(R.id.edtNewPwd);
        repeatPwdInput= (EditText)findViewById(R.id.edtNewRepeatPwd);
        submitButton= (Button)findViewById(R.id.btnSubmit);
    }

    /**
     * Checks run in order: old password not empty, new password not empty, repeat equal to new;
     * e.g. old "a", new "b", repeat "c" passes the first two and fails the third, focusing the
     * repeat box.
     */
    final void submitNewPassword() {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String repeatPwd = repeatPwdInput.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast("密码不能为空",mContext);
            oldPwdInput.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("新密码不能为空",mContext);
            newPwdInput.requestFocus();
            return;
        }

        // Passwords are compared untrimmed, so a trailing space makes them differ; an empty repeat
        // also fails here because newPwd is already known to be non-empty.
        if (!newPwd.equals(repeatPwd)) {
            ToastUtils.showToast("两次输入密码不一致",mContext);
            repeatPwdInput.requestFocus();
            return;
        }

        RequestHandle requestHandle = ApiRequests.changePassword(mContext, oldPwd, newPwd, new PwdChangeCallback(mContext));
        addRequestHandle(requestHandle);
    }

    /**
     * On success, keeps the new password where the login keeps it for the automatic re-login,
     * shows a toast and closes the screen.
     */
    class PwdChangeCallback extends ApiCallback {
        public PwdChangeCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // The new password is read back from the input box when the reply arrives, so it
            // reflects the box's content at that moment.
            InManApplication.getPreferences().edit().putString("user_password", newPwdInput.getText().toString()).commit();
            ToastUtils.showToast("密码修改成功", ChangePwdActivity.this.mContext);
            ChangePwdActivity.this.finish();
        }
    }


}
