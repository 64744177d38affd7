/*
 * Shows a read-only detail screen for an order awaiting receipt. onCreate reads the order number
 * from the intent, wires the back and shipping buttons and sends the order detail request.
 * OrderDetailHandler shows the loading state while the request runs and parses the reply with
 * Gson. When the result is non-null, bindOrderData fills the address, payment method, goods list
 * and amounts. orderDetail stays null until that reply arrives, and no other method reads it.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.OrderGoodsViews;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class OrderReceivingActivity extends BaseHeadActivity {
    /**
     * Intent extra key for the order number; it holds the same string as the presale detail
     * screen's key.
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

    private TextView orderSnView;
    private TextView statusView;
    private TextView timeView;
    private LinearLayout goodsLayout;
    private TextView allPriceView;
    private TextView freightView;
    private TextView privilegeView;
    private TextView needPayView;

    private Button shippingButton;

    private OrderDetailbean orderDetail;

    String orderSn;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("待收货订单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("待收货订单");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_receiving);
        // mContext is set before the request below uses it.
        mContext = this;
        initViews();

        // 获取订单编号参数
        try {
            // With no extras, getString throws on the null bundle and the catch calls finish();
            // onCreate still goes on to send the request with orderSn null.
            Bundle bundle = getIntent().getExtras();
            orderSn = bundle.getString(EXTRA_ORDER_SN);
        } catch (Exception e) {
            finish();
        }

        setHeadButtonLeftWithDrawable("详情", new ReceivingCloseListener(this));
        // The shipping listener gets the activity itself rather than the order number.
        shippingButton.setOnClickListener(new ReceivingShippingClickListener(this));
        addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn, new OrderDetailHandler(mContext)));
    }

    private void initViews() {
        addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);
        addressNameView = (TextView) findViewById(R.id.tvAddressName);
        addressPhoneView = (TextView) findViewById(R.id.tvAddressPhone);
        addressDetailView = (TextView) findViewById(R.id.tvAddressDetail);
        needPayView = (TextView) findViewById(R.id.tvNeedPay);

        payWayButton = (Button) findViewById(R.id.btnPayWay);
        payWayView = (TextView) findViewById(R.id.tvPayWay);
        allPriceView = (TextView) findViewById(R.id.tvAllPrice);
        payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
        goodsLayout = (LinearLayout) findViewById(R.id.linGoods);
        freightView = (TextView) findViewById(R.id.tvFreight);
        privilegeView = (TextView) findViewById(R.id.tvPrivilegeMoney);
        payWayButton = (Button) findViewById(R.id.btnPayWay);

        shippingButton = (Button) findViewById(R.id.btnShipping);

        scrollContent = (ScrollView) findViewById(R.id.scContent);
        statusView = (TextView) findViewById(R.id.tvStatus);
        timeView = (TextView) findViewById(R.id.tvTime);
        orderSnView = (TextView) findViewById(R.id.tvOrderSn);
    }

    private void bindOrderData() {
        orderSnView.setText("订单号：" + orderDetail.order_sn);
        addressNameView.setText(orderDetail.consignee);
        addressPhoneView.setText(orderDetail.mobile);
        addressDetailView.setText(orderDetail.address);

        payWayView.setText(orderDetail.pay_name);

        // Unlike the presale screen, the goods list is built with the user rank from the order and
        // with no price rewriting.
        OrderGoodsViews.addGoodsList(mContext, goodsLayout, orderDetail.order_goods_list, orderDetail.trans_user_rank, true);

        // The freight, discount and total are drawn at size 14 in green, while the amount paid
        // below uses size 18 in red.
        freightView.setText(AppUtils.formatPrice(orderDetail.shipping_fee, 14, 14, getResources().getColor(R.color.green1)));
        privilegeView.setText(AppUtils.formatPrice(orderDetail.all_discount_amount, 14, 14, getResources().getColor(R.color.green1)));
        needPayView.setText(AppUtils.formatPrice(orderDetail.order_amount, 14, 18, getResources().getColor(R.color.red1)));
        allPriceView.setText(AppUtils.formatPrice(orderDetail.total_amount, 14, 14, getResources().getColor(R.color.green1)));
        statusView.setText(" " + orderDetail.status);
        timeView.setText(orderDetail.order_time);
    }

    class OrderDetailHandler extends ApiCallback {
        public OrderDetailHandler(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // Gson fills OrderDetailbean by field name; a null result leaves every view as the
            // layout defines it.
            orderDetail = new Gson().fromJson(response.toString(), OrderDetailbean.class);
            if (orderDetail != null) {
                bindOrderData();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading indicator is shown when the request starts and hidden in onFinish.
            showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    }
}
