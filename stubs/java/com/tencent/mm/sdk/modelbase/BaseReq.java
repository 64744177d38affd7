package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (not served).
 */
public abstract class BaseReq {

    /** One of the ConstantsAPI.COMMAND_ values. */
    public abstract int getType();

    public abstract boolean checkArgs();
}
