package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in request and answer (not served). The answer's code is
 * made from the account the user entered on the stand-in sign-in page.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(scope);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toIntent(Intent intent) {
            super.toIntent(intent);
            intent.putExtra("wx_auth_code", code);
            intent.putExtra("wx_auth_state", state);
        }

        @Override
        public void fromIntent(Intent intent) {
            super.fromIntent(intent);
            code = intent.getStringExtra("wx_auth_code");
            state = intent.getStringExtra("wx_auth_state");
        }
    }
}
