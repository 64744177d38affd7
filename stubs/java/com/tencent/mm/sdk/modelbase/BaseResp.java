package com.tencent.mm.sdk.modelbase;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's response base (not served). A response travels to the app's
 * entry activity as extras of its Intent.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    static final String EXTRA_COMMAND = "wx_command";
    static final String EXTRA_ERR_CODE = "wx_err_code";
    static final String EXTRA_ERR_STR = "wx_err_str";

    public int errCode;
    public String errStr;

    /** One of the ConstantsAPI.COMMAND_ values. */
    public abstract int getType();

    public void toIntent(Intent intent) {
        intent.putExtra(EXTRA_COMMAND, getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errStr);
    }

    public void fromIntent(Intent intent) {
        errCode = intent.getIntExtra(EXTRA_ERR_CODE, ErrCode.ERR_USER_CANCEL);
        errStr = intent.getStringExtra(EXTRA_ERR_STR);
    }

    /** The command a response Intent carries, or 0 when it carries none. */
    public static int commandOf(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
    }
}
