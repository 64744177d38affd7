/*
 * Base screen for presale order details. onCreate inflates the layout and binds every view. A
 * subclass then calls setOrderSn followed by loadDetail, whose DetailCallback parses the response
 * into an OrderDetailbean and calls bindDetail. bindDetail fills the shared fields and ends by
 * calling the onDetailLoaded hook, where subclasses fill in the amount due, the deposit and
 * balance statuses and the pay button through the public setters. Those setters work only after
 * onCreate has bound the views.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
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
import cn.evmerix.inman.pay.PayBaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.OrderGoodsViews;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class OrderPresellBaseDetailActivity extends PayBaseHeadActivity{
	// layout
	private ScrollView scrollView;

	private RelativeLayout addressLayout;

	private TextView addressName;

	private TextView addressPhone;

	private TextView addressDetail;

	private RelativeLayout payWayLayout;

	private Button payWayButton;

	private TextView payWayText;

	private LinearLayout parentLayout;

	private TextView orderSnText;

	private TextView statusText;

	private TextView timeText;

	private LinearLayout goodsLayout;

	private TextView depositAllText;

	private TextView balanceAllText;

	private TextView shippingFeeText;

	private TextView needPayText;

	private TextView needPayDescText;

	private TextView balanceStatusText;

	private TextView depositStatusText;

	private Button payButton;
	
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Intent extra key that subclasses read to get the order serial.
	 */
	public static final String EXTRA_ORDER_SN = "extras_order_sn";

	private OrderDetailbean orderDetail;

	/**
	 * Serial sent to getOrderDetail; it must be set through setOrderSn before loadDetail is
	 * called.
	 */
	String orderSn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.activity_order_presell_base_detail);
		initViews();
		
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_order_presell_unpay_detail), new OrderPresellBaseBackClickListener(this));
	}

	public void setOrderSn(String orderSn)
	{
		this.orderSn = orderSn;
	}
	
	/**
	 * Starts the detail request and tracks its handle with addRequestHandle; the loading indicator
	 * is shown from onStart until onFinish.
	 */
	public void loadDetail()
	{
		addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn, new DetailCallback(mContext)));
	}
	
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scContent);
		addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);
		addressName = (TextView) findViewById(R.id.tvAddressName);
		addressPhone = (TextView) findViewById(R.id.tvAddressPhone);
		addressDetail = (TextView) findViewById(R.id.tvAddressDetail);
		
		payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
		payWayButton = (Button) findViewById(R.id.btnPayWay);
		payWayText = (TextView) findViewById(R.id.tvPayWay);
		
		parentLayout = (LinearLayout) findViewById(R.id.linParent);
		orderSnText = (TextView) findViewById(R.id.tvOrderSn);
		statusText = (TextView) findViewById(R.id.tvStatus);
		timeText = (TextView) findViewById(R.id.tvTime);
		goodsLayout = (LinearLayout) findViewById(R.id.linGoods);
		depositAllText = (TextView) findViewById(R.id.tvDepositAll);
		balanceAllText = (TextView) findViewById(R.id.tvBalanceAll);
		shippingFeeText = (TextView) findViewById(R.id.tvShippingFee);
		
		needPayText = (TextView) findViewById(R.id.tvNeedPay);
		needPayDescText = (TextView) findViewById(R.id.tvNeedPayDesc);
		balanceStatusText = (TextView) findViewById(R.id.tvBalanceStatus);
		depositStatusText = (TextView) findViewById(R.id.tvDepositStatus);
		
		payButton = (Button) findViewById(R.id.btnPay);
		
	}

	public void setDepositStatus(String status)
	{
		depositStatusText.setText(status);
	}
	
	public void setBalanceStatus (String status)
	{
		balanceStatusText.setText(status);
	}
	
	private void bindDetail()
	{
		// Both totals use the first goods item's quantity. Example: deposit 50, balance 150 and
		// goods_number 2 give depositAll 100 and balanceAll 300.
		float depositAll = orderDetail.deposit * orderDetail.order_goods_list.get(0).goods_number;
		float balanceAll = orderDetail.balance * orderDetail.order_goods_list.get(0).goods_number;
		// Rewrites the first goods item in the parsed bean before the goods rows are built. Its
		// shop_price becomes deposit + balance (200 in the example) and its transaction_price
		// becomes the deposit (50). onDetailLoaded receives this modified bean.
		orderDetail.order_goods_list.get(0).shop_price = orderDetail.deposit + orderDetail.balance;
		orderDetail.order_goods_list.get(0).transaction_price = orderDetail.deposit;
		orderSnText.setText("订单号：" + orderDetail.order_sn);
		addressName.setText(orderDetail.consignee);
		addressPhone.setText(orderDetail.mobile);
		addressDetail.setText(orderDetail.address);
		payWayText.setText(orderDetail.pay_name);
		// Builds the presale goods rows inside goodsLayout and labels them with the deposit
		// caption.
		OrderGoodsViews.addPresellGoodsList(mContext, goodsLayout, orderDetail.order_goods_list, "定金", true);
		depositAllText.setText(AppUtils.formatPrice(depositAll, 14, 14, getResources().getColor(R.color.green1)));
		balanceAllText.setText(AppUtils.formatPrice(balanceAll, 14, 14, getResources().getColor(R.color.green1)));
		shippingFeeText.setText(AppUtils.formatPrice(orderDetail.shipping_fee, 14, 14, getResources().getColor(R.color.green1)));
		statusText.setText(" " + orderDetail.status);
		timeText.setText(orderDetail.order_time);
	
		// Runs last, so a subclass's setters act on views that are already filled in.
		onDetailLoaded(orderDetail);
	}
	
	/**
	 * Empty hook for subclasses; its single call comes from bindDetail after the fields are set.
	 */
	public void onDetailLoaded(OrderDetailbean orderDetail)
	{
		
	}
	
	public void setNeedPayDesc(String desc)
	{
		needPayDescText.setText(desc);
	}
	
	public void setNeedPay(float needPay)
	{
		// Formats the amount due in red1 with sizes 14 and 18, unlike the totals in bindDetail,
		// which use green1 with 14 and 14.
		needPayText.setText(AppUtils.formatPrice(needPay, 14, 18, getResources().getColor(R.color.red1)));
	}
	
	public Button getPayButton()
	{
		return payButton;
	}
	
	/**
	 * Replaces both the button label and its click listener.
	 */
	public void setPayButton(String text, View.OnClickListener onClickListener)
	{
		payButton.setText(text);
		payButton.setOnClickListener(onClickListener);
	}
	
	class DetailCallback extends ApiCallback {
		public DetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoading();
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			// Parses the whole response object; bindDetail runs only when Gson returns a non-null
			// bean.
			orderDetail = new com.google.gson.Gson().fromJson(jsonObject.toString(),
					OrderDetailbean.class);
			if (orderDetail != null) {
				bindDetail();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hideLoading();
		}
	}
}
