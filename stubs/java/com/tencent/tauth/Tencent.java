package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's entry point (not served, and there is no QQ here). login opens the
 * stand-in sign-in page (AuthActivity) for a result; the activity hands that result to
 * onActivityResult, which answers the listener with an openid and token made from the account the
 * user entered. The signed-in account is kept as the app id's QQToken.
 */
public class Tencent {

    static final int REQUEST_LOGIN = 11101;

    final String appId;
    private IUiListener loginListener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        loginListener = listener;
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_SCOPE, scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || loginListener == null) {
            return false;
        }
        IUiListener listener = loginListener;
        loginListener = null;
        String account = data == null ? null : data.getStringExtra(AuthActivity.EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null) {
            listener.onCancel();
            return true;
        }
        QQToken token = QQToken.of(appId);
        token.signIn(account);
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", token.getOpenId());
            response.put("access_token", token.getAccessToken());
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return true;
        }
        listener.onComplete(response);
        return true;
    }
}
