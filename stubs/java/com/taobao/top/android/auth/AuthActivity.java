/*
 * Stand-in for the Taobao TOP SDK's authorization activity (the Taobao sign-in service can't be
 * had here). The subclass names its client and its listener; the stand-in client hands the
 * sign-in result to the listener through this activity.
 */
package com.taobao.top.android.auth;

import android.app.Activity;

import com.taobao.top.android.TopAndroidClient;

public abstract class AuthActivity extends Activity {

    protected abstract TopAndroidClient getTopAndroidClient();

    protected abstract AuthorizeListener getAuthorizeListener();

    /** Called by the client once the user has signed in. */
    public void onAuthorized(AccessToken token) {
        getAuthorizeListener().onComplete(token);
    }

    /** Called by the client when the sign-in was cancelled. */
    public void onAuthorizeFailed(AuthError error) {
        getAuthorizeListener().onError(error);
    }
}
