package com.tencent.connect.auth;

import android.content.Context;

/**
 * Stand-in for the QQ SDK's auth holder (not served): hands out the app id's session token.
 */
public class QQAuth {

    final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return QQToken.of(appId);
    }
}
