/*
 * Shows a presale order whose deposit or balance may still be unpaid, and drives a pay button from
 * which part is paid and from the balance payment window. onCreate reads the order number and
 * sends the detail request. It also prepares the pay manager, the countdown timer and the clock
 * icon. OrderDetailHandler parses the reply into orderDetail, binds it through bindOrderData and
 * starts the once-per-second timer task. PayClickListener pays the deposit or the balance through
 * PayManager. onPaySuccess then either marks the deposit paid and redraws the button, or opens the
 * shipping detail screen and closes this one.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import cn.evmerix.inman.pay.PayChecker;
import cn.evmerix.inman.pay.PayManager;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class OrderPresellUnpayDetailActivity extends PayBaseHeadActivity implements PayCallback {
    /**
     * Intent extra key for the order number; onPaySuccess puts the same key on the intent that
     * opens the shipping detail screen.
     */
    public static final String EXTRA_ORDER_SN = "extras_order_sn";

    private ScrollView scrollContent;

    private RelativeLayout addressLayout;
    private TextView addressNameView;
    private TextView addressPhoneView;
    private TextView addressDetailView;

    private RelativeLayout payWayLayout;
    private Button payWayButton;
    private TextView payWayView;

    private LinearLayout parentLayout;
    private TextView orderSnView;
    private TextView statusView;
    private TextView timeView;
    private LinearLayout goodsLayout;
    private TextView depositAllView;
    private TextView balanceAllView;
    private TextView shippingFeeView;
    private TextView needPayView;
    private TextView needPayDescView;
    private Button payButton;

    /**
     * Null until the first successful detail response, and replaced whole by each later one;
     * onPaySuccess also changes is_deposit_pay on it without a new request.
     */
    OrderDetailbean orderDetail;

    private String orderSn;

    private IWXAPI wxApi;
    private PayManager payManager;

    /**
     * Created in onCreate and cancelled in onDestroy; the task is scheduled only after a non-null
     * detail arrives, with no delay and a 1000 ms period.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Used only to log the balance end time; the countdown text is built by hand in
     * createBalanceCountdownText.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * ImageSpan takes the icon's drawn size from its bounds, so onCreate sets them to the
     * intrinsic size.
     */
    private Drawable timeIcon;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预售订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预售订单详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before the WeChat API, the request and the PayManager below use it.
        mContext = this;
        setContentView(R.layout.activity_order_presell_unpay_detail);
        initViews();

        // 获取订单编号参数
        try {
            // With no extras, getExtras returns null and getString throws, so the catch calls
            // finish(); finish only schedules the close, so the rest of onCreate still runs with
            // orderSn null.
            Bundle bundle = getIntent().getExtras();
            orderSn = bundle.getString(EXTRA_ORDER_SN);
        } catch (Exception e) {
            finish();
        }

        wxApi = WXAPIFactory.createWXAPI(mContext, WxConstants.getAppId());
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_order_presell_unpay_detail), new PresellUnpayCloseListener(this));
        addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn, new OrderDetailHandler(mContext)));

        payButton.setOnClickListener(new PayClickListener());

        payManager = new PayManager(mContext);
        // Registers this activity as the PayCallback, so pay results arrive at onPaySuccess and
        // onPayFailed.
        setPayCallback(this);

        countdownTimer = new Timer();
        PresellUnpayRefresher refresher = new PresellUnpayRefresher(this);
        Handler handler = new Handler();
        // The Handler is created here on the main thread, so it is bound to the main looper, while
        // the Timer runs the task on its own thread.
        countdownTask = new PresellUnpayTimerTask(this, handler, refresher);

        timeIcon = getResources().getDrawable(R.drawable.icon_time_small);
        timeIcon.setBounds(0, 0, timeIcon.getIntrinsicWidth(), timeIcon.getIntrinsicHeight());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }

    private void initViews() {
        scrollContent = (ScrollView) findViewById(R.id.scContent);

        addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);
        addressNameView = (TextView) findViewById(R.id.tvAddressName);
        addressPhoneView = (TextView) findViewById(R.id.tvAddressPhone);
        addressDetailView = (TextView) findViewById(R.id.tvAddressDetail);

        payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
        payWayButton = (Button) findViewById(R.id.btnPayWay);
        payWayView = (TextView) findViewById(R.id.tvPayWay);

        parentLayout = (LinearLayout) findViewById(R.id.linParent);
        orderSnView = (TextView) findViewById(R.id.tvOrderSn);
        statusView = (TextView) findViewById(R.id.tvStatus);
        timeView = (TextView) findViewById(R.id.tvTime);
        goodsLayout = (LinearLayout) findViewById(R.id.linGoods);
        depositAllView = (TextView) findViewById(R.id.tvDepositAll);
        balanceAllView = (TextView) findViewById(R.id.tvBalanceAll);
        shippingFeeView = (TextView) findViewById(R.id.tvShippingFee);
        needPayView = (TextView) findViewById(R.id.tvNeedPay);
        needPayDescView = (TextView) findViewById(R.id.tvNeedPayDesc);
        payButton = (Button) findViewById(R.id.btnPay);
    }

    private void bindOrderData() {
        // Totals use only the first goods line: for example, deposit 50 and goods_number 2 give
        // deposit_all 100.
        float deposit_all = orderDetail.deposit * orderDetail.order_goods_list.get(0).goods_number;
        float balance_all = orderDetail.balance * orderDetail.order_goods_list.get(0).goods_number;

        // Runs before the goods list is built so that the list shows the full unit price (deposit
        // 50 plus balance 150 gives 200) with the deposit as the transaction price.
        orderDetail.order_goods_list.get(0).shop_price = orderDetail.deposit + orderDetail.balance;
        orderDetail.order_goods_list.get(0).transaction_price = orderDetail.deposit;

        orderSnView.setText("订单号：" + orderDetail.order_sn);
        addressNameView.setText(orderDetail.consignee);
        addressPhoneView.setText(orderDetail.mobile);
        addressDetailView.setText(orderDetail.address);

        payWayView.setText(orderDetail.pay_name);

        OrderGoodsViews.addPresellGoodsList(mContext, goodsLayout, orderDetail.order_goods_list, "定金", true);

        depositAllView.setText(AppUtils.formatPrice(deposit_all, 14, 14, getResources().getColor(R.color.green1)));
        balanceAllView.setText(AppUtils.formatPrice(balance_all, 14, 14, getResources().getColor(R.color.green1)));
        shippingFeeView.setText(AppUtils.formatPrice(orderDetail.shipping_fee, 14, 14, getResources().getColor(R.color.green1)));

        statusView.setText(" " + orderDetail.status);
        timeView.setText(orderDetail.order_time);

        // The button and the amount due depend on the payment flags and the current time, so they
        // are set in refreshPayState, which is also called again after a deposit payment.
        refreshPayState();
    }

    /**
     * Chooses one of five states: deposit unpaid (pay deposit), before the balance window
     * (disabled, deposit shown), inside the window (balance with countdown), after the window
     * (expired), or balance paid (disabled).
     */
    final void refreshPayState() {
        float deposit_all = orderDetail.deposit * orderDetail.order_goods_list.get(0).goods_number;
        float balance_all = orderDetail.balance * orderDetail.order_goods_list.get(0).goods_number;

        // Hidden on every refresh; only the deposit-unpaid branch calls setCancelButton, so
        // cancelling is offered only before the deposit is paid.
        getHeadButtonRight().setVisibility(View.INVISIBLE);
        // 是否支付定金
        if (!orderDetail.is_deposit_pay) {
            // 只需要设置定金
            needPayDescView.setText("实付金额（定金）：");
            needPayView.setText(AppUtils.formatPrice(deposit_all, 14, 18, getResources().getColor(R.color.red1)));
            payButton.setClickable(true);
            setCancelButton(orderSn);
            payButton.setBackgroundResource(R.drawable.btn_common_green);
            payButton.setText("确认支付");
        } else {
            // 是否支付尾款
            if (!orderDetail.is_remaining_balace_pay) {
                // 如果未到尾款支付能够支付的时间
                if (System.currentTimeMillis() < DensityUtils.timestampToMillis(orderDetail.balance_start_timestamp)) {
                    payButton.setClickable(false);
                    payButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                    payButton.setText("已支付");
                    needPayDescView.setText("实付金额（定金）：");
                    needPayView.setText(AppUtils.formatPrice(deposit_all, 14, 18, getResources().getColor(R.color.red1)));
                } else if (System.currentTimeMillis() >= DensityUtils.timestampToMillis(orderDetail.balance_start_timestamp)
                        && System.currentTimeMillis() <= DensityUtils.timestampToMillis(orderDetail.balance_end_timestamp)) {
                    payButton.setClickable(true);
                    payButton.setBackgroundResource(R.drawable.btn_common_green);
                    SpannableString spannableString = createBalanceCountdownText();
                    payButton.setText(spannableString);

                    needPayDescView.setText("实付金额（尾款）：");
                    needPayView.setText(AppUtils.formatPrice(balance_all, 14, 18, getResources().getColor(R.color.red1)));
                } else {
                    payButton.setClickable(false);
                    payButton.setText("已过期");
                    payButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                    needPayDescView.setText("实付金额（定金）：");
                    needPayView.setText(AppUtils.formatPrice(deposit_all, 14, 18, getResources().getColor(R.color.red1)));
                }
            } else {
                // 如果已经支付了尾款
                payButton.setClickable(false);
                payButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                payButton.setText("已支付");
            }
        }
    }

    private SpannableString createBalanceCountdownText() {
        // The remaining milliseconds until the balance window closes. For example, an interval of
        // 90061000 gives hour 25, minute 1, second 1.
        long interval = DensityUtils.timestampToMillis(orderDetail.balance_end_timestamp) - System.currentTimeMillis();
        Logger.info("mSimpleDateFormat:" + dateFormat.format(new Date(DensityUtils.timestampToMillis(orderDetail.balance_end_timestamp))));
        // Hours are not reduced modulo 24, so a window more than a day away shows a count of 24 or
        // more.
        long hour = interval / (1000 * 60 * 60);
        long minute = (interval % (1000 * 60 * 60)) / (1000 * 60);
        long second = (interval % (1000 * 60)) / 1000;
        // %02d pads to at least two digits; a count of 100 or more hours prints all its digits.
        String timeStr = "确认支付(t" + String.format("%02d", hour) + ":"
                + String.format("%02d", minute) + ":"
                + String.format("%02d", second) + ")";
        SpannableString spannableString = new SpannableString(timeStr);
        // 用时钟图标替换占位字符 "t"
        spannableString.setSpan(new ImageSpan(timeIcon), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setCancelButton(final String orderSn) {
        setHeadButtonRight("取消订单", new PresellUnpayCancelClickListener(this, orderSn));
    }

    @Override
    public void onPaySuccess() {
        // The list refresh event is sent before either branch, so it goes out for both deposit and
        // balance success.
        OrderEvents.sendOrderListRefresh(mContext);
        if (!orderDetail.is_deposit_pay) {
            // 定金支付成功
            ToastUtils.showToast("定金支付成功", mContext);
            // Setting the flag locally lets refreshPayState move on to the balance states without
            // a new detail request.
            orderDetail.is_deposit_pay = true;
            refreshPayState();
        } else {
            ToastUtils.showToast("尾款支付成功", mContext);
            Intent intent = new Intent(mContext, OrderPresellShippingDetailActivity.class);
            intent.putExtra(EXTRA_ORDER_SN, orderSn);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The three callbacks below take no action here.
     */
    @Override
    public void onPayConfirmed() {

    }

    @Override
    public void onOrderPaid() {

    }

    @Override
    public void onOrderRefresh() {

    }

    @Override
    public void onPayFailed() {
        // Any exception from closing the progress dialog is printed and swallowed, so a payment
        // failure does not end in a crash here.
        try {
            payManager.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class OrderDetailHandler extends ApiCallback {
        public OrderDetailHandler(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // Gson maps JSON fields onto OrderDetailbean by field name; a null result leaves the
            // screen unbound and the timer unscheduled.
            orderDetail = new Gson().fromJson(response.toString(), OrderDetailbean.class);
            if (orderDetail != null) {
                bindOrderData();
                // The first tick runs right away and then one runs every second.
                countdownTimer.schedule(countdownTask, 0, 1000);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    }

    /**
     * Shows the submitting progress dialog during the request. On success it shows a toast, sends
     * the cancellation event with the order number and closes the screen.
     */
    class CancelOrderHandler extends ApiCallback {
        String orderSn;

        public CancelOrderHandler(Context context, String orderSn) {
            super(context);
            this.orderSn = orderSn;
            setShowProgressDialog(getString(R.string.message_submiting));
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ToastUtils.showToast("取消成功", mContext);
            OrderEvents.sendOrderCancelled(mContext, orderSn);
            finish();
        }
    }

    class PayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // orderDetail is null until the detail request succeeds. A tap before that is ignored.
            if (orderDetail == null) {
                return;
            }
            // Payment starts only when PayChecker accepts the order's pay_code.
            if (PayChecker.checkPayAvailable(mContext, OrderPresellUnpayDetailActivity.this, orderDetail.pay_code)) {
                // 未支付定金则支付定金；否则支付尾款
                if (!orderDetail.is_deposit_pay) {
                    payManager.payDeposit(orderDetail.pay_code, orderDetail.order_sn);
                } else {
                    // When both parts are paid, a tap does nothing.
                    if (!orderDetail.is_remaining_balace_pay) {
                        payManager.payBalance(orderDetail.pay_code, orderDetail.order_sn);
                    }
                }
            }
        }
    }
}
