/*
 * Shows one ordered item waiting for a review. It reads an order serial and a goods serial from
 * the intent, requests that item's order detail, and fills the address, payment, goods, status and
 * time views from the parsed OrderDetailbean. The comment button gets an
 * OrderCommentClickListener. When a result arrives with REQUEST_COMMENT and RESULT_OK, the
 * activity returns both serials to its caller and closes. Deposit orders (type 2) appear as a
 * deposit item with adjusted prices; other orders appear as a normal goods list.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.content.Intent;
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
import cn.evmerix.inman.util.OrderGoodsViews;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class OrderCommentActivity extends BaseHeadActivity
{

    private TextView orderSnText;

    private TextView addressNameText;

    private TextView addressPhoneText;

    private TextView addressDetailText;

    private TextView timeText;

    private RelativeLayout addressLayout;

    private Button payWayButton;

    private TextView payWayText;

    private RelativeLayout payWayLayout;

    private LinearLayout goodsLayout;

    private TextView freightText;


    private Button commentButton;

    private ScrollView contentScroll;

    private TextView privilegeMoneyText;

    private TextView needPayText;

    private TextView statusText;

    /**
     * These keys are used both to receive the serials and to send them back in the result.
     */
    public static final String EXTRAS_ORDER_SN = "extras_order_sn";
    public static final String EXTRAS_ORDER_GOODS_SN = "extras_order_goods_sn";

    private String orderSn;
    long orderGoodsSn;

    OrderDetailbean orderDetail;

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("待评价订单");
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("待评价订单");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        mContext = this;
        // Views are bound right after setContentView and before the request whose callback fills
        // them.
        fillOrderViews();

        try
        {
            // With no extras, getExtras() returns null; the resulting exception is caught and
            // finish() is called.
            orderSn = getIntent().getExtras().getString(EXTRAS_ORDER_SN);
            orderGoodsSn = getIntent().getExtras().getLong(EXTRAS_ORDER_GOODS_SN);
        } catch (Exception ex)
        {
            finish();
        }

        setHeadButtonLeftWithDrawable("详情", new OrderCommentBackListener(this));
        // The request takes both serials, and OrderDetailCallback stores the parsed detail in
        // orderDetail.
        addRequestHandle(ApiRequests.getOrderGoodsDetail(mContext, orderSn, orderGoodsSn, new OrderDetailCallback(mContext)));

        commentButton.setOnClickListener(new OrderCommentClickListener(this));

    }

    /**
     * Only this request code paired with RESULT_OK makes onActivityResult close the screen.
     */
    public static final int REQUEST_COMMENT = 12450;

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_COMMENT == requestCode && resultCode == RESULT_OK)
        {
            // The result intent carries the same serials under the same keys, so the receiver gets
            // the item this screen showed.
            Intent intent = new Intent();
            intent.putExtra(EXTRAS_ORDER_SN, orderSn);
            intent.putExtra(EXTRAS_ORDER_GOODS_SN, orderGoodsSn);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Binds every view by id; their text is set later in fillOrder once the detail arrives.
     */
    private void fillOrderViews()
    {
        this.addressNameText = (TextView) this.findViewById(R.id.tvAddressName);
        this.addressPhoneText = (TextView) this.findViewById(R.id.tvAddressPhone);
        this.statusText = (TextView) this.findViewById(R.id.tvStatus);
        this.timeText = (TextView) this.findViewById(R.id.tvTime);
        this.addressDetailText = (TextView) this.findViewById(R.id.tvAddressDetail);
        this.needPayText = (TextView) this.findViewById(R.id.tvNeedPay);
        this.addressLayout = (RelativeLayout) this.findViewById(R.id.rltAddress);
        this.payWayButton = (Button) this.findViewById(R.id.btnPayWay);
        this.payWayText = (TextView) this.findViewById(R.id.tvPayWay);
        this.payWayLayout = (RelativeLayout) this.findViewById(R.id.rltPayWay);
        this.goodsLayout = (LinearLayout) this.findViewById(R.id.linGoods);
        this.freightText = (TextView) this.findViewById(R.id.tvFreight);
        this.orderSnText = (TextView) this.findViewById(R.id.tvOrderSn);
        this.privilegeMoneyText = (TextView) this.findViewById(R.id.tvPrivilegeMoney);
        this.payWayButton = (Button) this.findViewById(R.id.btnPayWay);
        this.commentButton = (Button) this.findViewById(R.id.btnComment);
        this.contentScroll=(ScrollView)this.findViewById(R.id.scContent);
    }

    class OrderDetailCallback extends ApiCallback
    {


        public void onDo(JSONObject jsonobject)
        {
            super.onDo(jsonobject);
            // The whole response object is parsed into OrderDetailbean, and views are filled only
            // when the result is non-null.
            orderDetail = (new Gson()).fromJson(jsonobject.toString(), OrderDetailbean.class);
            if (orderDetail != null)
            {
                fillOrder();
            }
        }

        private void fillOrder()
        {
            orderSnText.setText("订单号：" + orderDetail.order_sn);
            addressNameText.setText(orderDetail.consignee);
            addressPhoneText.setText(orderDetail.mobile);
            addressDetailText.setText(orderDetail.address);
            payWayText.setText(orderDetail.pay_name);
            if (orderDetail.type == 2) {
                // Deposit orders show the deposit as the paid price and deposit plus balance as the full price
                try {
                    // Example: deposit 50 and balance 150 set transaction_price 50 and shop_price
                    // 200 on the first item. An empty or null list throws here, and the prices
                    // stay as parsed.
                    orderDetail.order_goods_list.get(0).transaction_price = orderDetail.deposit;
                    orderDetail.order_goods_list.get(0).shop_price = orderDetail.balance + orderDetail.deposit;
                } catch (Exception ex) {
                }
                // Deposit orders go through addGoodsItems with the deposit label and type 2; other
                // orders use addGoodsList with trans_user_rank.
                OrderGoodsViews.addGoodsItems(mContext, goodsLayout, orderDetail.order_goods_list, "定金", true, 2);
            } else {
                OrderGoodsViews.addGoodsList(mContext, goodsLayout, orderDetail.order_goods_list, orderDetail.trans_user_rank, true);
            }

            // The status is prefixed with a space before display.
            statusText.setText(" " + orderDetail.status);
            timeText.setText(orderDetail.order_time);
        }

        public void onStart()
        {
            super.onStart();
            // Loading shows when the request starts and is hidden again in onFinish.
            showLoading();
        }

        public void onFinish()
        {
            super.onFinish();
            hideLoading();
        }

        public OrderDetailCallback(Context context)
        {
            super(context);
        }
    }
}
