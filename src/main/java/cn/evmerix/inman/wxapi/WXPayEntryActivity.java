/*
 * Receives WeChat's callback intents, hands them to the SDK handler, and turns a pay response into
 * one of two broadcasts. Responses of any other type are ignored, and requests do nothing.
 */
package cn.evmerix.inman.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat Pay comes back here. The result is broadcast to the paying screens (PayBaseHeadActivity,
 * PayBaseFragment, OrderSubmitActivity): {@link #ACTION_WEPAY_SUCCESS} when paid, else
 * {@link #ACTION_WEPAY_FAIL}.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String ACTION_WEPAY_SUCCESS = "cn.evmerix.inman.oriderunpaydetail.action.wepay.success";
    public static final String ACTION_WEPAY_FAIL = "cn.evmerix.inman.oriderunpaydetail.action.wepay.fail";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConstants.getAppId());
        api.handleIntent(getIntent(), this);
        // Finishes right after handing the intent over, so the screen never stays shown; results
        // reach the paying screens only by broadcast.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any error code other than ERR_OK, including a cancel, sends the fail broadcast.
            sendBroadcast(new Intent(resp.errCode == BaseResp.ErrCode.ERR_OK ? ACTION_WEPAY_SUCCESS : ACTION_WEPAY_FAIL));
        }
    }
}
