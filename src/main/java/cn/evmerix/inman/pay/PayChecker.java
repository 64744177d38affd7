/*
 * Static helpers for payment channels: they assemble the quoted key=value order string that
 * PayManager signs for the Alipay SDK, supply its sign_type and charset fragments, and test
 * whether a channel can be used on this device. The WeChat check shows a toast explaining why it
 * is unavailable.
 */
package cn.evmerix.inman.pay;

import android.content.Context;

import cn.evmerix.inman.R;
import cn.evmerix.inman.sign.AlipayPayer;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayChecker {
    public static final String ACTION_PAY_SUCCESS = "cn.evmerix.inman.oriderunpaydetail.action.pay.success";
    public static final String ACTION_CANCEL_SUCCESS = "cn.evmerix.inman.oriderunpaydetail.action.cancel.success";

    // construct signed params
    public static String buildOrderInfo(String partner, String seller, String out_trade_no, String subject, String body, String total_fee, String notify_url) {

        // Each value is wrapped in double quotes verbatim, with no escaping; for partner "P",
        // seller "S" the string begins partner="P"&seller="S"& and ends with &notify_url="...".
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&";
        orderInfo += "seller=" + "\"" + seller + "\"";

        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + out_trade_no + "\"";

        orderInfo += "&";
        orderInfo += "subject=" + "\"" + subject + "\"";

        orderInfo += "&";
        orderInfo += "body=" + "\"" + body + "\"";

        orderInfo += "&";
        orderInfo += "total_fee=" + "\"" + total_fee + "\"";

        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + notify_url + "\"";

        return orderInfo;
    }

    /**
     * Appended after the sign field by PayManager to form the final Alipay payInfo.
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public static String getCharset() {
        return "charset=\"utf-8\"";
    }

    /**
     * description 判断是否可以使用该支付
     *
     * @param context 上下文
     * @param payType 支付类型
     * @return 可以支付返回true
     */
    public static boolean checkPayAvailable(Context context, PayCallback callback, String payType) {

        // payType is dereferenced first, so it must be non-null; the wxpay test below is written
        // so a null would not fail there.
        if (payType.equals("alipay")) {//支付宝
            AlipayPayer alipayPayer = new AlipayPayer(context, callback);
            // Availability for Alipay is whatever isReady reports once prepare has run.
            alipayPayer.prepare();
            if (alipayPayer.isReady()) {
                return true;
            } else {
                return false;
            }
        } else if ("wxpay".equals(payType)) {//微信
            // WeChat is unavailable when the app is missing or too old to support payment; each
            // case toasts its own message.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WxConstants.getAppId());
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.wechat_uninstall, context);
                return false;
            } else if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.wechat_unsupport_pay, context);
                return false;
            }
        }
        // Any other channel, including unionpay and unknown names, is reported as available.
        return true;
    }
}
