package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ SDK's session token (not served): the account signed in for one app id,
 * with an openid and access token made from it.
 */
public class QQToken {

    private static final Map<String, QQToken> tokens = new HashMap<String, QQToken>();

    final String appId;
    private String account;

    private QQToken(String appId) {
        this.appId = appId;
    }

    public static synchronized QQToken of(String appId) {
        QQToken token = tokens.get(appId);
        if (token == null) {
            token = new QQToken(appId);
            tokens.put(appId, token);
        }
        return token;
    }

    public void signIn(String account) {
        this.account = account;
    }

    public boolean isSessionValid() {
        // True once signed in, with no expiry check, unlike the QQ SDK.
        return account != null;
    }

    /** The account the user entered, shown as the nickname. */
    public String getAccount() {
        return account;
    }

    public String getOpenId() {
        return account == null ? null : "qq-openid-" + account;
    }

    public String getAccessToken() {
        return account == null ? null : "qq-token-" + account;
    }
}
