/*
 * Handles the server's reply to a user info update: parses it into a UserBean, saves it through
 * UserManager and shows it again in UserInfoEditeActivity.
 */
package cn.evmerix.inman.ui;

import android.content.Context;

import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.Logger;

import org.json.JSONObject;

class UserInfoUpdateCallback extends ApiCallback {
    final UserInfoEditeActivity activity;

    UserInfoUpdateCallback(UserInfoEditeActivity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    public void onDo(JSONObject response) {
        super.onDo(response);
        UserBean res = new com.google.gson.Gson().fromJson(response.toString(), UserBean.class);
        UserBean inmeUser = UserManager.getUser();
        Logger.info("response.toString():" + response.toString());
        if (res != null) {
            // is_union and is_bind come from the stored user and replace whatever the response
            // held, so the saved bean keeps the local values.
            res.is_union = inmeUser.is_union;
            res.is_bind = inmeUser.is_bind;
            UserManager.saveUser(res);
            activity.user = res;
            activity.showUserInfo();
        }
    }

}
