/*
 * Click handler on the login screen that opens RegisterActivity, building the Intent from the
 * activity's mContext and starting it from that activity.
 */
package cn.evmerix.inman.ui.account;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActitvity activity;

    LoginRegisterClickListener(LoginActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        Intent intent = new Intent(activity.mContext, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
