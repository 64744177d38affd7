package cn.evmerix.inman.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.unitelogin.UniteLoginActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat comes back here after the sign-in that UniteLoginActivity asked for. An agreed sign-in's
 * code is exchanged for the access token and open id, which are kept in the preferences
 * "login_wx_token" and "login_wx_opne_id"; then the login screen is told by the broadcast
 * {@link UniteLoginActivity#ACTION_WX_LOGINT_SUCCESS} and logs in to the shop with them.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConstants.getAppId());
        // If the SDK handles nothing in the intent, the screen closes at once, since it shows
        // nothing of its own.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent() returns this intent rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an agreed sign-in goes on to the token exchange. A cancel, a denial or any other
        // response type closes the screen without a broadcast, so the login screen hears nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ApiRequests.getWxAccessToken(this, ((SendAuth.Resp) resp).code, new AccessTokenCallback(this));
        } else {
            finish();
        }
    }

    class AccessTokenCallback extends ApiCallback {
        AccessTokenCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject json) {
            super.onDo(json);
            // optString stores "" for a missing field. commit() writes synchronously, so both
            // values are in the preferences before the broadcast below asks the login screen to
            // read them.
            InManApplication.getPreferences().edit()
                    .putString("login_wx_token", json.optString("access_token"))
                    .putString("login_wx_opne_id", json.optString("openid"))
                    .commit();
            sendBroadcast(new Intent(UniteLoginActivity.ACTION_WX_LOGINT_SUCCESS));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Closing is left to onFinish, so the screen stays open while the exchange is running.
            finish();
        }
    }
}
