/*
 * Shows one unpaid order, looked up by the order sn from the intent, and lets the user pay it with
 * the order's own pay code or cancel it. onCreate reads the extras, starts the detail request and
 * wires the pay button, the code-pay entry and the header buttons. OrderDetailCallback stores the
 * reply in orderDetail, fills the views and, when EXTRA_PAY_AUTO was true, starts payment at once.
 * Payment goes through PayManager, and success arrives either through the PayCallback methods or
 * through onActivityResult with REQUEST_CODE_PAY; both end in showPaySuccess. Cancelling runs
 * through a confirmation dialog, cancelOrder and CancelOrderCallback, which closes the screen.
 */
package cn.evmerix.inman.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.e.OrderEvents;
import cn.evmerix.inman.pay.PayBaseHeadActivity;
import cn.evmerix.inman.pay.PayCallback;
import cn.evmerix.inman.pay.PayManager;
import cn.evmerix.inman.sign.AlipayPayer;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class OrderUnpayDetailActivity extends PayBaseHeadActivity implements PayCallback
{

    private TextView addressName;
    private TextView addressPhone;
    private TextView addressDetail;
    private RelativeLayout addressLayout;
    private TextView payWayText;
    private RelativeLayout payWayLayout;
    private LinearLayout goodsLayout;
    private TextView freightText;
    private TextView privilegeText;
    private TextView needPayText;
    private TextView allPriceText;
    private Button payWayButton;
    private Button payButton;
    private ScrollView contentScroll;

    public static final int REQUEST_CODE_PAY=123;

    private RelativeLayout codePayLayout;

    public static final String EXTRA_ORDER_SN="extras_order_sn";

    private TextView statusText;
    private TextView timeText;
    private TextView orderSnText;


    private IWXAPI wxApi;
    public static final String EXTRA_PAY_AUTO="extras_pay_auto";
    /**
     * Set from EXTRA_PAY_AUTO only when that extra is present; otherwise it stays false, so the
     * detail reply does not start payment by itself.
     */
    private boolean payAuto=false;

    private PayManager payManager;

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("未支付订单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("未支付订单");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_order_unpay_detail);
        findViews();

        // A missing extras bundle throws here and the catch calls finish(). finish only schedules
        // the close, so the rest of onCreate still runs, with orderSn null.
        try
        {
            Bundle extras=getIntent().getExtras();
            orderSn=extras.getString(EXTRA_ORDER_SN);
            if(getIntent().hasExtra(EXTRA_PAY_AUTO))
            {
                payAuto=extras.getBoolean(EXTRA_PAY_AUTO,false);
            }
        }
        catch(Exception e)
        {
            finish();
        }

        wxApi= WXAPIFactory.createWXAPI(mContext, WxConstants.getAppId());

        setHeadButtonLeftWithDrawable("详情", new OrderUnpayBackClickListener(this));
        setHeadButtonRight("取消订单", new OrderUnpayActionClickListener(this));
        // OrderDetailCallback calls payManager when payAuto is set, so payManager must exist by
        // the time the reply is handled.
        addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn, new OrderDetailCallback(mContext)));
        payButton.setOnClickListener(new PayClickListener());
        showCodePayEntry();

        payManager=new PayManager(mContext);

        // Hands this activity to the base class as its PayCallback.
        setPayCallback(this);
    }

    String orderSn;

    private void showCodePayEntry()
    {
        codePayLayout.setVisibility(View.VISIBLE);
        codePayLayout.setOnClickListener(new OrderUnpayQrPayClickListener(this));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result for REQUEST_CODE_PAY takes the same success path as a PayCallback
        // notification.
        if(requestCode==REQUEST_CODE_PAY&&resultCode==RESULT_OK)
        {
            onPaySuccess();
        }
    }


    private void findViews()
    {
        addressName=(TextView)findViewById(R.id.tvAddressName);
        addressPhone=(TextView)findViewById(R.id.tvAddressPhone);
        allPriceText=(TextView)findViewById(R.id.tvAllPrice);
        addressDetail=(TextView)findViewById(R.id.tvAddressDetail);
        needPayText=(TextView)findViewById(R.id.tvNeedPay);
        addressLayout=(RelativeLayout)findViewById(R.id.rltAddress);
        payWayButton=(Button)findViewById(R.id.btnPayWay);
        payWayText=(TextView)findViewById(R.id.tvPayWay);
        payWayLayout=(RelativeLayout)findViewById(R.id.rltPayWay);
        goodsLayout=(LinearLayout)findViewById(R.id.linGoods);
        freightText=(TextView)findViewById(R.id.tvFreight);
        privilegeText=(TextView)findViewById(R.id.tvPrivilegeMoney);
        payWayButton=(Button)findViewById(R.id.btnPayWay);
        payButton=(Button)findViewById(R.id.btnPay);
        contentScroll=(ScrollView)findViewById(R.id.scContent);
        statusText=(TextView)findViewById(R.id.tvStatus);
        orderSnText=(TextView)findViewById(R.id.tvOrderSn);
        timeText=(TextView)findViewById(R.id.tvTime);

        codePayLayout=(RelativeLayout)findViewById(R.id.btnCodePay);
    }

    OrderDetailbean orderDetail;

    /**
     * Requires orderDetail to be non-null; OrderDetailCallback checks that before calling.
     */
    private void bindOrderDetail()
    {
        orderSnText.setText("订单号："+orderDetail.order_sn);
        addressName.setText(orderDetail.consignee);
        addressPhone.setText(orderDetail.mobile);
        addressDetail.setText(orderDetail.address);
        payWayText.setText(orderDetail.pay_name);
        OrderGoodsViews.addGoodsList(mContext, goodsLayout, orderDetail.order_goods_list,orderDetail.trans_user_rank, true);
        freightText.setText(AppUtils.formatPrice(orderDetail.shipping_fee,14,14,getResources().getColor(R.color.green1)));
        privilegeText.setText(AppUtils.formatPrice(orderDetail.discount_amount,14,14,getResources().getColor(R.color.green1)));
        // The amount due differs from the other three amounts only in the third formatPrice
        // argument (18 instead of 14) and the red1 colour.
        needPayText.setText(AppUtils.formatPrice(orderDetail.order_amount, 14, 18, getResources().getColor(R.color.red1)));
        allPriceText.setText(AppUtils.formatPrice(orderDetail.total_amount,14,14,getResources().getColor(R.color.green1)));

        statusText.setText(" "+orderDetail.status);

        timeText.setText(orderDetail.order_time);
    }

    class OrderDetailCallback extends ApiCallback
    {
        public OrderDetailCallback(Context context)
        {
            super(context);
        }

        @Override
        public void onDo(JSONObject json)
        {
            super.onDo(json);
            Gson gson=new Gson();
            // The whole reply object, not a nested key, is parsed into OrderDetailbean; fields
            // absent from the JSON keep their Java defaults.
            orderDetail=gson.fromJson(json.toString(), OrderDetailbean.class);
            if(orderDetail!=null)
            {
                bindOrderDetail();
                // Automatic payment is skipped for the cod pay code; any other code is handed to
                // PayManager as soon as the details are shown.
                if(payAuto&&!orderDetail.pay_code.equals("cod"))
                {
                    payManager.pay(orderDetail.pay_code,orderDetail.order_sn);
                }

                if(orderDetail.pay_code.equals("alipay"))
                {

                }
                else if(orderDetail.pay_code.equals("wxpay"))
                {

                }

            }
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // The loading view is shown from the start of the request until onFinish hides it.
            showLoading();
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
            hideLoading();
        }


    }

    @Override
    public void onPaySuccess()
    {
        // Both success routes funnel into showPaySuccess.
        showPaySuccess();
    }
    private void showPaySuccess()
    {

        // Order matters: the receiving screen is opened with the same order sn and the refresh
        // event is sent before finish closes this screen.
        ToastUtils.showToast(R.string.pay_success,mContext);

        Intent intent=new Intent(mContext,OrderReceivingActivity.class);
        intent.putExtra(EXTRA_ORDER_SN,orderSn);
        startActivity(intent);
        OrderEvents.sendOrderListRefresh(mContext);
        finish();
    }

    @Override
    public void onPayConfirmed()
    {

    }
    @Override
    public void onOrderPaid()
    {

    }

    @Override
    public void onOrderRefresh()
    {

    }

    @Override
    public void onPayFailed()
    {
        try
        {
            // Payment failure only dismisses PayManager's progress dialog. Any exception from that
            // call is printed and not rethrown.
            payManager.dismissProgressDialog();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The positive and negative buttons get separate listeners, each given this activity.
     * cancelOrder is public, so code outside this class can start the request.
     */
    public void showCancelDialog()
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(mContext);
        alert.setTitle("要取消该订单吗?");
        alert.setPositiveButton("确定", new OrderUnpayConfirmClickListener(this));
        alert.setNegativeButton("取消", new OrderUnpayCancelClickListener(this));
        alert.create().show();
    }

    public void cancelOrder()
    {
        addRequestHandle(ApiRequests.cancelOrder(mContext, orderSn, new CancelOrderCallback(mContext)));
    }

    class CancelOrderCallback extends ApiCallback
    {
        public CancelOrderCallback(Context context)
        {
            super(context);
            // Asks the base callback for a progress dialog with the submitting message while the
            // cancel request runs.
            setShowProgressDialog(getString(R.string.message_submiting));
        }

        @Override
        public void onDo(JSONObject json)
        {
            super.onDo(json);

            ToastUtils.showToast("取消成功",mContext);
            // The cancelled event carries this order's sn. The toast, the event and finish run
            // only on a reply handled by onDo.
            OrderEvents.sendOrderCancelled(mContext,orderSn);
            finish();
        }
    }

    class PayClickListener implements View.OnClickListener
    {


        /**
         * orderDetail is null until the detail reply arrives, so a tap before then does nothing.
         */
        @Override
        public void onClick(View view)
        {
            if(orderDetail==null) {
                return;
            }
            // For alipay, the payer is prepared first and payment stops silently if it reports not
            // ready. For wxpay, the client must be installed and must support the API, and each
            // failed check shows its own toast.
            if(orderDetail.pay_code.equals("alipay")) {
                AlipayPayer payer =new AlipayPayer(mContext,listener);
                payer.prepare();
                if(!payer.isReady()) {
                    return;
                }
            }
            else if("wxpay".equals(orderDetail.pay_code)) {
                if(!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast(R.string.wechat_uninstall,mContext);
                    return;
                }
                if(!wxApi.isWXAppSupportAPI()) {
                    ToastUtils.showToast(R.string.wechat_unsupport_pay,mContext);
                    return;
                }
            }
            // Codes other than alipay and wxpay, cod included, go straight to PayManager; unlike
            // the automatic path in OrderDetailCallback, a tap does not exclude cod.
            payManager.pay(orderDetail.pay_code,orderDetail.order_sn);
        }
    }

    /**
     * Turns a dialog cancel (back key or touch outside) into the given activity's onBackPressed,
     * so that activity's own back handling decides what happens.
     */
    public static class ActivityCancelListener implements android.content.DialogInterface.OnCancelListener
    {
        Activity activity;
        public ActivityCancelListener(Activity activity)
        {
            this.activity=activity;
        }
        @Override
        public void onCancel(DialogInterface dialogInterface)
        {
            activity.onBackPressed();
        }
    }


}
