/*
 * Requests are routed by class in sendReq, and handleIntent rebuilds the answer type from the
 * command extra that deliver wrote.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat app behind the SDK (not served, not installed here). Answers come back
 * the way the SDK delivers them: by starting the app's own wxapi.WXEntryActivity (sign-in) or
 * wxapi.WXPayEntryActivity (payment), which hand their Intent to handleIntent.
 */
class StandInWXAPI implements IWXAPI {

    final Context context;
    final String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true, where the real SDK checks the device for the WeChat app.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!req.checkArgs()) {
            return false;
        }
        if (req instanceof SendAuth.Req) {
            Intent intent = new Intent(context, WXAuthActivity.class);
            intent.putExtra(WXAuthActivity.EXTRA_STATE, ((SendAuth.Req) req).state);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        if (req instanceof PayReq) {
            PayResp resp = new PayResp();
            // Answered at once with no payment made: OK only after setPaidForTest(true), otherwise
            // user-cancel.
            resp.errCode = WXAPIFactory.paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.prepayId = ((PayReq) req).prepayId;
            resp.extData = ((PayReq) req).extData;
            deliver(context, resp, "WXPayEntryActivity");
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp;
        switch (BaseResp.commandOf(intent)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromIntent(intent);
        handler.onResp(resp);
        return true;
    }

    /** Starts the calling app's entry activity of the given name with the answer. */
    static void deliver(Context context, BaseResp resp, String entryActivity) {
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi." + entryActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resp.toIntent(intent);
        context.startActivity(intent);
    }
}
