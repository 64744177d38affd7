/*
 * Stand-in for the Taobao TOP SDK (the Taobao sign-in service can't be had here): what an
 * AuthActivity hears when the sign-in ends.
 */
package com.taobao.top.android.auth;

public interface AuthorizeListener {

    void onComplete(AccessToken token);

    void onError(AuthError error);

    void onAuthException(AuthException exception);
}
