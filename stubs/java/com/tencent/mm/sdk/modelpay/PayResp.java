/*
 * Adds the order's prepay id and extra data to the answer's Intent extras.
 */
package com.tencent.mm.sdk.modelpay;

import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat Pay answer (not served). It names the order it answers for.
 */
public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public void toIntent(Intent intent) {
        super.toIntent(intent);
        intent.putExtra("wx_pay_prepay_id", prepayId);
        intent.putExtra("wx_pay_ext_data", extData);
    }

    @Override
    public void fromIntent(Intent intent) {
        super.fromIntent(intent);
        prepayId = intent.getStringExtra("wx_pay_prepay_id");
        extData = intent.getStringExtra("wx_pay_ext_data");
    }
}
