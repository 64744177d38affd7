/*
 * Starts a payment for an order over Alipay, WeChat or UnionPay and reports failures to a
 * PayCallback. pay, payDeposit and payBalance differ only in the payType code sent to the server;
 * payByChannel then asks the server for channel-specific data through ApiRequests, and the nested
 * ApiCallback classes hand that data to the matching SDK. Alipay's blocking PayTask runs on a new
 * thread via PayRunnable, and its result comes back through PayHandler on the handler's thread.
 * The context must be an Activity for the Alipay and UnionPay paths, which cast it.
 */
package cn.evmerix.inman.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.WechatPayBean;
import cn.evmerix.inman.sign.AlipayPayer;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private ProgressDialog progressDialog;

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    /**
     * Package-private so PayHandler can call it directly.
     */
    PayCallback listener;
    /**
     * The no-argument Handler binds to the current thread's Looper, so a PayManager must be
     * constructed on a thread that has one, normally the main thread, where Alipay results will
     * then be delivered.
     */
    Handler handler = new PayHandler(PayManager.this);

    private static final int PRIVATE_FLAG_ONE = 1;
    private static final int PRIVATE_FLAG_TWO = 2;

    /**
     * Passed unchanged as payType to every server request, selecting a full payment (1), a deposit
     * (2) or the remaining balance (3).
     */
    public final static int PAY_TYPE_FULL = 1;
    public final static int PAY_TYPE_DEPOSIT = 2;
    public final static int PAY_TYPE_BALANCE = 3;

    Context appContext;

    private IWXAPI wxApi;//微信api

    /**
     * The context doubles as the callback; if it does not implement PayCallback the cast fails and
     * a ClassCastException with a clearer message is thrown.
     */
    public PayManager(Context context) {
        this.appContext = context;
        wxApi = WXAPIFactory.createWXAPI(appContext, WxConstants.getAppId());
        // Registering the app id up front is what lets wxApi.sendReq reach WeChat later.
        wxApi.registerApp(WxConstants.getAppId());
        try {
            listener = (PayCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("need to implement PayListener");
        }
    }

    /**
     * Use this when the callback is not the context itself, for example a fragment.
     */
    public PayManager(Context context, PayCallback listener) {
        this.appContext = context;
        wxApi = WXAPIFactory.createWXAPI(appContext, WxConstants.getAppId());
        wxApi.registerApp(WxConstants.getAppId());
        this.listener = listener;
    }

    /**
     * description 支付对外接口
     *
     * @param payChannel /支付类型 支付宝-alipay 微信-wxpay
     * @param orderSn    订单号
     */
    public void pay(String payChannel, String orderSn) {
        payByChannel(payChannel, orderSn, PAY_TYPE_FULL);
    }

    public void payDeposit(String payChannel, String orderSn) {
        payByChannel(payChannel, orderSn, PAY_TYPE_DEPOSIT);
    }

    public void payBalance(String payChannel, String orderSn) {
        payByChannel(payChannel, orderSn, PAY_TYPE_BALANCE);
    }

    /**
     * An unknown channel only toasts; it, like the WeChat not-installed and unsupported cases,
     * never calls onPayFailed.
     */
    public void payByChannel(String payChannel, String orderSn, int payType) {
        if ("alipay".equals(payChannel)) { // 支付宝
            requestOrderInfo(orderSn, payType);
        } else if ("wxpay".equals(payChannel)) { // 微信
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.wechat_uninstall, appContext);
            } else if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.wechat_unsupport_pay, appContext);
            } else {
                // The order number travels with the callback so it can be attached to the WeChat
                // request.
                ApiRequests.getWxPayPackage(appContext, orderSn, payType, new WechatOrderCallback(appContext, orderSn));
            }
        } else if ("unionpay".equals(payChannel)) { // 银联
            ApiRequests.getUnionPayTradeId(appContext, orderSn, payType, new UnionPayOrderCallback(appContext));
        } else {
            ToastUtils.showToast(R.string.order_detail_unpay_unknown, appContext);
        }
    }

    /**
     * description 开始银联支付
     *
     * @param tradeId 通过接口获取的流水号
     */
    private void startUnionPay(String tradeId) {
        // appContext must be an Activity here, or the cast throws.
        com.unionpay.UPPayAssistEx.startPayByJAR((Activity) appContext, PayActivity.class, null, null, tradeId, "");
    }

    /**
     * description 发送微信订单
     *
     * @param wechatPay /订单参数实体
     */
    private void sendWechatRequest(WechatPayBean wechatPay, String orderSn) {
        PayReq payReq = new PayReq();
        payReq.appId = wechatPay.getAppid();
        payReq.partnerId = wechatPay.getPartnerid();
        payReq.prepayId = wechatPay.getPrepayid();
        payReq.nonceStr = wechatPay.getNoncestr();
        // The server's timestamp is converted to text because PayReq stores it as a string.
        payReq.timeStamp = String.valueOf(wechatPay.getTimestamp());
        payReq.packageValue = wechatPay.getPackage_value();
        payReq.sign = wechatPay.getSign();
        // extData carries the order number along with the request.
        payReq.extData = orderSn;
        // checkArgs rejects a request with required fields missing; that case toasts but does not
        // call onPayFailed.
        if (payReq.checkArgs()) {
            wxApi.sendReq(payReq);
        } else {
            ToastUtils.showToast("", appContext);
        }
    }


    /**
     * description 微信订单接口回调
     */
    class WechatOrderCallback extends ApiCallback {

        private String orderSn;

        public WechatOrderCallback(Context context, String orderSn) {
            super(context);
            setShowProgressDialog("正在请求……");
            this.orderSn = orderSn;
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            Gson gson = new Gson();
            // The TypeToken subclass supplies WechatPayBean as the target type, and Gson maps the
            // whole response onto it.
            Type type = new WechatPayBeanToken(this).getType();
            WechatPayBean wechatPay = (WechatPayBean) gson.fromJson(response.toString(), type);
            sendWechatRequest(wechatPay, orderSn);
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            // Network or server errors surface to the caller as onPayFailed after the base class's
            // own handling.
            listener.onPayFailed();
        }
    }

    /**
     * description 获取银联流水号
     */
    class UnionPayOrderCallback extends ApiCallback {

        public UnionPayOrderCallback(Context context) {
            super(context);
            setShowProgressDialog("正在请求……");
        }

        @Override
        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            try {
                // A response without trade_id does nothing at all; an empty one toasts but, like a
                // JSONException, never calls onPayFailed.
                if (jsonObject.has("trade_id")) {
                    String tradeId = jsonObject.getString("trade_id");
                    if (!TextUtils.isEmpty(tradeId)) {
                        startUnionPay(tradeId);
                    } else {
                        ToastUtils.showToast(R.string.pay_fail, appContext);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            listener.onPayFailed();
        }
    }

    /**
     * description 支付宝订单信息
     *
     * @param orderSn     支付订单号
     * @param payType 私有标示
     */
    private void requestOrderInfo(String orderSn, int payType) {
        // The prepared payer is not kept; only the server sign request continues the flow.
        AlipayPayer alipayPayer = new AlipayPayer(appContext, listener);
        alipayPayer.prepare();
        ApiRequests.getAlipaySign(appContext, orderSn, payType, new AlipayOrderCallback(appContext, orderSn));
    }

    class AlipayOrderCallback extends ApiCallback {
        private String orderSn;

        public AlipayOrderCallback(Context context, String orderSn) {
            super(context);
            setShowProgressDialog("正在请求……");
            this.orderSn = orderSn;
        }

        @Override
        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            /** 支付宝接口，支付参数 */
            try {
                // All eight fields are required; if any is missing getString throws, the exception
                // is only printed, and the listener hears nothing.
                String sign = jsonObject.getString("sign");
                String partner = jsonObject.getString("partner");
                String seller = jsonObject.getString("seller");
                String out_trade_no = jsonObject.getString("out_trade_no");
                String subject = jsonObject.getString("subject");
                String body = jsonObject.getString("body");
                String total_fee = jsonObject.getString("total_fee");
                String notify_url = jsonObject.getString("notify_url");

                payWithAlipaySdk(sign, partner, seller, out_trade_no, subject, body, total_fee,
                        notify_url, orderSn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            listener.onPayFailed();
        }
    }

    /**
     * description 使用支付宝sdk支付
     */
    private void payWithAlipaySdk(String sign, String partner, String seller, String out_trade_no, String subject, String body, String total_fee, String notify_url, String orderSn) {
        try {
            HashMap<String, String> orderinfo = new HashMap<String, String>();
            orderinfo.put("order_sn", orderSn);
            orderinfo.put("subject", subject);
            orderinfo.put("total_fee", total_fee);
            // 订单
            String orderInfo = PayChecker.buildOrderInfo(partner, seller, out_trade_no, subject, body, total_fee, notify_url);
            String signType = PayChecker.getSignType();
            String mysign = sign;
            Log.v("orderInfo:", orderInfo);
            Log.v("sign:", mysign);
            // Only the signature is URL-encoded; the order fields stay quoted verbatim. For
            // example a sign of "a+b/c=" becomes "a%2Bb%2Fc%3D", giving
            // ...&sign="a%2Bb%2Fc%3D"&sign_type="RSA".
            mysign = URLEncoder.encode(mysign, "UTF-8");
            final String payInfo = orderInfo + "&sign=\"" + mysign + "\"&" + signType;

            // PayTask.pay blocks until the user finishes, so it runs on a new thread; the result
            // reaches PayHandler through the handler.
            Runnable payRunnable = new PayRunnable(this, payInfo);
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception ex) {
            // Any exception while building the request, such as an encoding failure, toasts and
            // reports failure.
            Toast.makeText(appContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            listener.onPayFailed();
        }
    }

    public void dismissProgressDialog() {
        try {
            // Safe to call repeatedly: the field is cleared after dismissal, and a dismiss error
            // is only printed.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
