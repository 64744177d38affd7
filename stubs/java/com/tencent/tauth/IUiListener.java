package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's callback (not served). onComplete receives a JSONObject.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
