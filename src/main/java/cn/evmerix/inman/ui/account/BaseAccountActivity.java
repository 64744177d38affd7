/*
 * Base for account screens that close themselves after a login succeeds anywhere in the app. Each
 * instance registers a receiver for the login broadcast action in onCreate and unregisters it in
 * onDestroy. On receiving that action it sets RESULT_OK and finishes, so the screen that opened it
 * sees a completed login.
 */
package cn.evmerix.inman.ui.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.evmerix.inman.ui.BaseHeadActivity;

public class BaseAccountActivity extends BaseHeadActivity {
    public LoginResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        receiver=new LoginResultReceiver();
        registerReceiver(receiver, new IntentFilter("cn.evmerix.inman.action.login"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action= intent.getAction();
            if ("cn.evmerix.inman.action.login".equals(action)) {
                BaseAccountActivity.this.setResult(Activity.RESULT_OK);
                BaseAccountActivity.this.finish();
            }
        }
    }
}
