/*
 * Stand-in for the Taobao TOP Android client (the Taobao sign-in service can't be had here).
 * A client is registered per app key; authorizeDiy asks for the Taobao account on this device
 * and completes the sign-in with a token made from what the user entered, handing it to the
 * AuthActivity that asked, as the real authorization page does when it returns.
 */
package com.taobao.top.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.AuthActivity;
import com.taobao.top.android.auth.AuthError;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TopAndroidClient {

    private static final Map<String, TopAndroidClient> CLIENTS = new HashMap<String, TopAndroidClient>();

    private final String appKey;
    private final String redirectUri;

    private TopAndroidClient(String appKey, String redirectUri) {
        this.appKey = appKey;
        this.redirectUri = redirectUri;
    }

    public static void registerAndroidClient(Context context, String appKey, String appSecret, String redirectUri) {
        CLIENTS.put(appKey, new TopAndroidClient(appKey, redirectUri));
    }

    /** The client registered under this key, or null when none was. */
    public static TopAndroidClient getAndroidClientByAppKey(String appKey) {
        return CLIENTS.get(appKey);
    }

    /**
     * Shows the sign-in form. The account the user enters becomes the token's nick and, through
     * its hash, the Taobao user id; an empty entry or cancel reports an AuthError.
     */
    public void authorizeDiy(final Activity activity, String state, String terminalSign, String imei) {
        final EditText account = new EditText(activity);
        account.setHint("淘宝账号");
        new AlertDialog.Builder(activity).setTitle("淘宝授权登录").setView(account)
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nick = account.getText().toString().trim();
                        if (nick.length() == 0) {
                            deliverError(activity);
                            return;
                        }
                        String uid = String.valueOf(nick.hashCode() & 0x7fffffffL);
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put("taobao_user_id", uid);
                        info.put("taobao_user_nick", nick);
                        info.put("r2_expires_in", "86400");
                        AccessToken token = new AccessToken("top_" + appKey + "_" + uid, new Date(), info);
                        if (activity instanceof AuthActivity) {
                            ((AuthActivity) activity).onAuthorized(token);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliverError(activity);
                    }
                }).show();
    }

    private void deliverError(Activity activity) {
        if (activity instanceof AuthActivity) {
            ((AuthActivity) activity).onAuthorizeFailed(new AuthError());
        }
    }
}
