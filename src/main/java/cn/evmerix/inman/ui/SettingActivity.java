/*
 * Lists the account settings, and one onClick switch handles every button except the header's back
 * button. The password and phone actions first pass through UserManager.requireLogin. Cache
 * clearing runs a CacheClearTask, and the update check goes through UmengUpdateAgent with
 * UpdateReturnedListener. Logout asks for confirmation in a dialog whose positive button runs
 * SettingConfirmListener.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.evmerix.inman.R;
import cn.evmerix.inman.e.CacheClearTask;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.ChangePwdActivity;
import cn.evmerix.inman.ui.account.PhoneBindActivity;
import cn.evmerix.inman.ui.account.PhoneRemoveBindActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置: password, phone binding, image cache, update check and logout.
 */
public class SettingActivity extends BaseHeadActivity implements View.OnClickListener {

    /**
     * Kept as a field so that onResume can show or hide it on every return to this screen.
     */
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_setting);
        setHeadButtonLeftWithDrawable("设置", new SettingCloseListener(this));
        findViewById(R.id.btnChangePwd).setOnClickListener(this);
        findViewById(R.id.btnPhoneBind).setOnClickListener(this);
        findViewById(R.id.btnClearCache).setOnClickListener(this);
        findViewById(R.id.btnCheckUpdate).setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
        // Done in onResume rather than onCreate, so a login or logout made on another screen shows
        // when the user comes back.
        logoutButton.setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangePwd:
                // A screen opens only when requireLogin returns true, and a false result opens
                // nothing here.
                if (UserManager.requireLogin(mContext)) {
                    startActivity(new Intent(mContext, ChangePwdActivity.class));
                }
                break;
            case R.id.btnPhoneBind:
                if (UserManager.requireLogin(mContext)) {
                    // A bound phone can only be removed; an unbound account binds one.
                    if (UserManager.getUser().is_bind) {
                        startActivity(new Intent(mContext, PhoneRemoveBindActivity.class));
                    } else {
                        startActivity(new Intent(mContext, PhoneBindActivity.class));
                    }
                }
                break;
            case R.id.btnClearCache:
                new CacheClearTask(mContext).execute();
                break;
            case R.id.btnCheckUpdate:
                // The listener is set before update() so that the result of this check reaches
                // UpdateReturnedListener.
                UmengUpdateAgent.setUpdateListener(new UpdateReturnedListener(this));
                UmengUpdateAgent.update(mContext);
                break;
            case R.id.btnLogout:
                new AlertDialog.Builder(mContext)
                        .setMessage("确定要退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("退出", new SettingConfirmListener(this))
                        .show();
                break;
        }
    }
}
