/*
 * The answered flag allows one answer per page: agreeing answers OK, so the cancel in onDestroy
 * after finish does nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat app's sign-in page (there is no WeChat app here). The user enters a
 * WeChat account and agrees; the answer's code is made from that account. Leaving the page
 * answers "cancelled".
 */
public class WXAuthActivity extends Activity implements View.OnClickListener {

    static final String EXTRA_STATE = "wx_auth_state";

    EditText accountEdit;
    Button agreeButton;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("微信登录授权");
        accountEdit = new EditText(this);
        accountEdit.setHint("微信号");
        agreeButton = new Button(this);
        agreeButton.setText("同意");
        agreeButton.setOnClickListener(this);
        layout.addView(title);
        layout.addView(accountEdit);
        layout.addView(agreeButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            accountEdit.setError("请输入微信号");
            return;
        }
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-" + account);
        finish();
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the page is destroyed for a configuration change, so no cancel
        // is sent then.
        if (isFinishing()) {
            answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        }
        super.onDestroy();
    }

    private void answer(int errCode, String code) {
        if (answered) {
            return;
        }
        answered = true;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = getIntent().getStringExtra(EXTRA_STATE);
        StandInWXAPI.deliver(this, resp, "WXEntryActivity");
    }
}
