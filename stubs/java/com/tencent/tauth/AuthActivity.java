/*
 * The RESULT_CANCELED set in onCreate stands until a non-empty account replaces it with RESULT_OK,
 * so pressing back reports a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for QQ's sign-in page (there is no QQ here). The user enters a QQ account and agrees;
 * the account goes back as the result. Leaving the page is a cancel.
 */
public class AuthActivity extends Activity implements View.OnClickListener {

    static final String EXTRA_SCOPE = "qq_scope";
    static final String EXTRA_ACCOUNT = "qq_account";

    EditText accountEdit;
    Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("QQ登录授权");
        accountEdit = new EditText(this);
        accountEdit.setHint("QQ号");
        agreeButton = new Button(this);
        agreeButton.setText("授权并登录");
        agreeButton.setOnClickListener(this);
        layout.addView(title);
        layout.addView(accountEdit);
        layout.addView(agreeButton);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            accountEdit.setError("请输入QQ号");
            return;
        }
        // Any non-empty account is accepted unchecked.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }
}
