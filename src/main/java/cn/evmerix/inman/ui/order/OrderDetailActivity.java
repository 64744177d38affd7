/*
 * Shows one order's detail and lets the user act on it. onCreate reads the order sn and a status
 * code from the intent and requests the detail; OrderDetailRefreshCallback then parses the reply
 * into orderDetail and calls bindOrderData. The status from the intent, not the one in the reply,
 * picks which action buttons and head button appear, while orderDetail.type chooses between the
 * normal and the presell price sections. A broadcast receiver, registered in onCreate and removed
 * in onDestroy, keeps the page current after return, exchange and review actions, either by
 * patching orderDetail in place or by quietly refetching it. The confirm, cancel and delete
 * callbacks each send an order event and close the page.
 */
package cn.evmerix.inman.ui.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 待收货订单详情
 */
public class OrderDetailActivity extends BaseHeadActivity {

	/**
	 * Intent extra keys. The status is read with getInt, so a missing status key yields 0.
	 */
	public static final String EXTRA_ORDER_SN = "extras_order_sn";
	String orderSn;

	public static final String EXTRA_ORDER_STATUS = "extras_order_status";

	/**
	 * Status taken from the intent; it drives the button switch in bindOrderData and
	 * updateReturnButton.
	 */
	int orderStatus;

	/**
	 * Latest parsed reply; the receiver edits it in place before rebinding.
	 */
	OrderDetailbean orderDetail;

	/** 普通订单的布局 */
	private LinearLayout normalOrderLayout;
	/** 预售的布局 */
	private LinearLayout presellOrderLayout;

	private TextView depositStatusText;

	private TextView depositAllText;

	private TextView balanceStatusText;

	private TextView balanceAllText;

	private TextView shippingFeeText;

	private TextView presellNeedPayDescText;

	private TextView presellNeedPayText;
	/** 姓名 */
	private TextView addressNameText;

	/** 电话号码 */
	private TextView addressPhoneText;

	/** 详细地址 */
	private TextView addressDetailText;

	private RelativeLayout addressLayout;

	/** 订单状态 */
	private TextView statusText;

	/** 下单时间 */
	private TextView timeText;

	private RelativeLayout payWayLayout;

	private TextView payWayText;

	private LinearLayout goodsLayout;

	/** 收货按钮区域 */
	private LinearLayout receivingArea;

	/** 运费 */
	private TextView freightText;

	/** 优惠 */
	private TextView privilegeMoneyText;

	/** 实付 */
	private TextView needPayText;

	/** 订单号 */
	private TextView orderSnText;

	private Button payButton;
	private Button mainButton;
	private Button leftButton;
	private Button middleButton;
	private Button rightButton;

	private ScrollView scrollView;

	/** 合计 */
	private TextView allPriceText;

	/**
	 * One instance serves all four registered broadcast actions.
	 */
	private OrderActionReceiver orderReceiver;
	/** 默认显示加载框 */
	private boolean showLoading = true;

	/** 待评论 */
	private boolean commentPending = false;

	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the onPageEnd call in onPause so analytics pairs the visit.
		MobclickAgent.onPageStart("待收货订单"); // 统计页面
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
		setContentView(R.layout.activity_order_detail);

		mContext = this;

		// Both lookup methods search the layout set just above.
		initPresellViews();

		initViews();

		// A launch without extras makes getExtras() return null and throw here, which finishes the
		// activity.
		try {
			orderSn = getIntent().getExtras().getString(EXTRA_ORDER_SN);
			orderStatus = getIntent().getExtras().getInt(EXTRA_ORDER_STATUS);
		} catch (Exception e) {
			finish();
		}

		setHeadButtonLeftWithDrawable("详情", new OrderDetailBackClickListener(this));

		// Each of the four buttons gets its handler once here; bindOrderData and
		// updateReturnButton only change text, background, clickability and visibility.
		mainButton.setOnClickListener(new OrderDetailActionClickListener(this));
		leftButton.setOnClickListener(new OrderDetailShippingClickListener(this));
		middleButton.setOnClickListener(new OrderDetailReturnClickListener(this));
		rightButton.setOnClickListener(new OrderDetailPrimaryClickListener(this));

		addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn,
				new OrderDetailRefreshCallback(mContext)));

		orderReceiver = new OrderActionReceiver();
		// The same receiver is registered under four filters; the single unregisterReceiver call
		// in onDestroy removes all of them.
		registerReceiver(orderReceiver, new IntentFilter(
				"cn.evmerix.inman.aciton.order.return.money.apply.success"));
		registerReceiver(orderReceiver, new IntentFilter(
				"cn.evmerix.inman.aciton.order.return.goods.apply.success"));
		registerReceiver(orderReceiver, new IntentFilter(
				"cn.evmerix.inman.aciton.order.change.goods.apply.success"));
		registerReceiver(orderReceiver, new IntentFilter(
				"cn.evmerix.inman.action.order.comment"));

	}

	/** 订单操作成功发送的广播更新界面 */
	class OrderActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// The local orderSn shadows the field, which is why the comparison below qualifies the
			// field. Broadcasts for other orders are ignored.
			if (intent.getAction().equals(
					"cn.evmerix.inman.aciton.order.return.money.apply.success")) {
				String orderSn = intent.getExtras().getString(
						"extras_order_sn");
				long orderGoodsId = intent.getExtras().getLong(
						"extras_order_goods_id");
				if (OrderDetailActivity.this.orderSn.equals(orderSn)) {
					// The first goods item whose id matches is marked as a return in progress, and
					// the page is rebound without a network call. Its return_type becomes 3, which
					// is not the value 2 that updateReturnButton looks for.
					for (int i = 0; i < orderDetail.order_goods_list.size(); i++) {
						if (orderDetail.order_goods_list.get(i).order_goods_id == orderGoodsId) {
							orderDetail.order_goods_list.get(i).return_info.status = 1;
							orderDetail.order_goods_list.get(i).return_info.status_name = "处理中";
							orderDetail.order_goods_list.get(i).return_type = 3;
							orderDetail.order_goods_list.get(i).is_returned = true;
							bindOrderData();
							break;
						}
					}
				}
			}
			// The exchange, return-goods and review broadcasts each trigger a quiet refetch
			// instead of a local patch.
			if (intent
					.getAction()
					.equals(
							"cn.evmerix.inman.aciton.order.change.goods.apply.success")) {
				showLoading = false;
				addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn,
						new OrderDetailRefreshCallback(mContext)));
			}
			if (intent
					.getAction()
					.equals(
							"cn.evmerix.inman.aciton.order.return.goods.apply.success")) {
				showLoading = false;
				addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn,
						new OrderDetailRefreshCallback(mContext)));
			}
			if (intent.getAction().equals("cn.evmerix.inman.action.order.comment")) {
				showLoading = false;
				commentPending = true;
				addRequestHandle(ApiRequests.getOrderDetail(mContext, orderSn,
						new OrderDetailRefreshCallback(mContext)));
			}
		}

	}
	
	class DeleteOrderCallback extends ApiCallback{
		String orderSn;
		
		public DeleteOrderCallback(Context context,String ordersn) {
			super(context);
			this.orderSn=ordersn;
			// Shows a progress dialog with the submitting message while the delete request runs.
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			ToastUtils.showToast("删除成功", mContext);
			// Other screens learn of the deletion through this event before the page closes.
			OrderEvents.sendOrderDeleted(mContext, orderSn);
			finish();
		}
		
		
	}

	/** 显示删除按钮 */
	private void showDeleteHeadButton() {
		// Used for finished, cancelled and closed orders.
		setHeadButtonRight("删除订单", new OrderDetailDeleteClickListener(this));
	}

	class ConfirmReceiptCallback extends ApiCallback {

		public ConfirmReceiptCallback(Context context) {
			super(context);
			// Shows the default progress dialog while the confirm request runs.
			setShowProgressDialog();
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);

			OrderEvents.sendOrderConfirmed(mContext, orderSn);
			orderStatus = 4;
			
			finish();
		}

	}

	class CancelOrderCallback extends ApiCallback {

		String orderSn;

		public CancelOrderCallback(Context context, String orderSn) {
			super(context);
			this.orderSn = orderSn;
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);

			ToastUtils.showToast("取消成功", mContext);

			// The cancel event carries the sn given to this callback, not the activity field.
			OrderEvents.sendOrderCancelled(mContext, orderSn);
			
			finish();
		}

	}

	/** 确认收货对话框 */
	final void showConfirmReceiptDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("您已经收到货了吗?");
		// A null listener on the negative button just dismisses the dialog.
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The request is sent only after the user confirms, and its callback closes the
				// page on success.
				addRequestHandle(ApiRequests.confirmReceipt(mContext, orderSn,
						new ConfirmReceiptCallback(mContext)));
			}
		});
		dialog.show();
	}

	/** 取消订单对话框 */
	final void showCancelDialog(final String orderSn) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("要取消该订单吗?");
		dialog.setNegativeButton("取消", null);
		// The order sn passed to this method, not the field, goes to the confirm listener.
		dialog.setPositiveButton("确定", new OrderDetailSnConfirmListener(this, orderSn));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if onCreate got as far as creating it, hence the null check.
		if (orderReceiver != null) {
			unregisterReceiver(orderReceiver);
		}
	}

	private void initViews() {
		addressNameText = (TextView) findViewById(R.id.tvAddressName);
		addressPhoneText = (TextView) findViewById(R.id.tvAddressPhone);
		addressDetailText = (TextView) findViewById(R.id.tvAddressDetail);
	
		needPayText=(TextView) findViewById(R.id.tvNeedPay);

		addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);

		payButton = (Button) findViewById(R.id.btnPayWay);
		payWayText = (TextView) findViewById(R.id.tvPayWay);

		allPriceText = (TextView) findViewById(R.id.tvAllPrice);

		payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
		goodsLayout = (LinearLayout) findViewById(R.id.linGoods);

		freightText = (TextView) findViewById(R.id.tvFreight);

		privilegeMoneyText = (TextView) findViewById(R.id.tvPrivilegeMoney);

		payButton = (Button) findViewById(R.id.btnPayWay);

		mainButton = (Button) findViewById(R.id.mainButton);
		leftButton = (Button) findViewById(R.id.leftButton);
		rightButton = (Button) findViewById(R.id.rightButton);
		middleButton = (Button) findViewById(R.id.middleButton);
		receivingArea = (LinearLayout) findViewById(R.id.receivingButtonArea);

		scrollView = (ScrollView) findViewById(R.id.scContent);

		statusText = (TextView) findViewById(R.id.tvStatus);

		timeText = (TextView) findViewById(R.id.tvTime);

		orderSnText = (TextView) findViewById(R.id.tvOrderSn);
	}

	/**
	 * 绑定订单数据
	 */
	private void bindOrderData() {
		orderSnText.setText("订单号：" + orderDetail.order_sn);
		addressNameText.setText(orderDetail.consignee);
		addressPhoneText.setText(orderDetail.mobile);
		addressDetailText.setText(orderDetail.address);

		payWayText.setText(orderDetail.pay_name);

		// Clearing the goods rows first lets bindOrderData run again after a broadcast without
		// duplicating rows.
		goodsLayout.removeAllViews();
		OrderGoodsViews.addGoodsList(mContext, goodsLayout,
				orderDetail.order_goods_list, orderDetail.trans_user_rank, true);

		//设置运费
		freightText.setText(AppUtils.formatPrice(orderDetail.shipping_fee, 14,
				14, getResources().getColor(R.color.green1)));

		privilegeMoneyText.setText(AppUtils.formatPrice(
				orderDetail.discount_amount, 14, 14,
				getResources().getColor(R.color.green1)));

		needPayText.setText(AppUtils.formatPrice(orderDetail.order_amount, 14,
						18, getResources().getColor(R.color.red1)));

		allPriceText.setText(AppUtils.formatPrice(orderDetail.total_amount, 14,
				14, getResources().getColor(R.color.green1)));

		statusText.setText(" " + orderDetail.status);

		timeText.setText(orderDetail.order_time);

		// Reset before the switch so that only the to-be-receiving case shows the receiving area.
		receivingArea.setVisibility(View.GONE);
		switch (orderStatus) {
		case OrderDetailbean.STATUS_TO_BE_SHIPPING:

			// A pay_code of "cod" shows a cancel label. Any other pay_code shows a refund label,
			// and that button is enabled according to the goods items.
			if (orderDetail.pay_code.equals("cod")) {
				mainButton.setText("取消订单");
			} else {
				mainButton.setText("退  款");
				updateReturnButton();
			}

			break;
		case OrderDetailbean.STATUS_TO_BE_RECEIVING:
			mainButton.setVisibility(View.GONE);
			receivingArea.setVisibility(View.VISIBLE);
			break;
		case OrderDetailbean.STATUS_TO_BE_COMMENT:
			mainButton.setText("评价晒单");
			mainButton.setVisibility(View.VISIBLE);
			break;
		case OrderDetailbean.STATUS_TO_BE_FINISH:
			mainButton.setVisibility(View.GONE);
			showDeleteHeadButton();
			break;
		case OrderDetailbean.STATUS_TO_BE_CANCEL:
			mainButton.setVisibility(View.GONE);
			showDeleteHeadButton();
			break;
		case OrderDetailbean.STATUS_TO_BE_CLOSE:
			mainButton.setVisibility(View.GONE);
			showDeleteHeadButton();
			break;
		}
		
		// Both sections are hidden first. Type 1 shows the normal section, type 2 shows the
		// presell one, and any other type leaves both hidden.
		presellOrderLayout.setVisibility(View.GONE);
		normalOrderLayout.setVisibility(View.GONE);
		if (orderDetail.type == 1) {
			normalOrderLayout.setVisibility(View.VISIBLE);
		} else if (orderDetail.type == 2) {
			presellOrderLayout.setVisibility(View.VISIBLE);
			// Totals use only the first goods item's quantity; e.g. deposit 50 and balance 150
			// with goods_number 2 give 100 and 300.
			float depositAll = orderDetail.deposit
					* orderDetail.order_goods_list.get(0).goods_number;
			float balanceAll = orderDetail.balance
					* orderDetail.order_goods_list.get(0).goods_number;

			depositAllText.setText(AppUtils.formatPrice(depositAll, 14, 14,
					getResources().getColor(R.color.green1)));
			balanceAllText.setText(AppUtils.formatPrice(balanceAll, 14, 14,
					getResources().getColor(R.color.green1)));

			shippingFeeText.setText(AppUtils.formatPrice(
					orderDetail.shipping_fee, 14, 14,
					getResources().getColor(R.color.green1)));
			if (orderDetail.status_type==OrderDetailbean.STATUS_TO_BE_SHIPPING){
				
			}else if (orderDetail.status_type==OrderDetailbean.STATUS_TO_BE_RECEIVING){
				
			}
			// Closed or cancelled presell orders show one part only: the balance total when
			// is_deposit_pay is true, otherwise the deposit total. With the numbers above, that is
			// 300 or 100.
			if (orderDetail.status_type==OrderDetailbean.STATUS_TO_BE_CLOSE||orderDetail.status_type==OrderDetailbean.STATUS_TO_BE_CANCEL){
				if (orderDetail.is_deposit_pay) {
					presellNeedPayDescText
							.setText("实付金额（尾款）：");
					float balanceAllPrice = orderDetail.balance
							* orderDetail.order_goods_list.get(0).goods_number;
					presellNeedPayText
							.setText(AppUtils.formatPrice(balanceAllPrice, 14,
									18, getResources().getColor(R.color.red1)));
				} else {
					presellNeedPayDescText
							.setText("实付金额（定金）：");
					float depositAllPrice = orderDetail.deposit
							* orderDetail.order_goods_list.get(0).goods_number;
					presellNeedPayText
							.setText(AppUtils.formatPrice(depositAllPrice, 14,
									18, getResources().getColor(R.color.red1)));
				}
			} else {
			//获取实际金额（预售价）
			presellNeedPayDescText.setText("实付金额（预售价）：");
			
			// Other statuses show deposit plus balance per unit, times the quantity; e.g. (50 +
			// 150) × 2 = 400.
			float payAmount=(orderDetail.balance+orderDetail.deposit)*orderDetail.order_goods_list.get(0).goods_number;
			presellNeedPayText
			.setText(AppUtils.formatPrice(payAmount, 14,
					18, getResources().getColor(R.color.red1)));
			}
		}
	}

	private void updateReturnButton() {

		// The button starts greyed and unclickable, then turns green and clickable as soon as any
		// goods item has return_type 2. For example, types [3, 2] enable it, while [3, 3] leave it
		// disabled.
		if (orderStatus == OrderDetailbean.STATUS_TO_BE_SHIPPING) {

			mainButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
			mainButton.setClickable(false);
			for (int i = 0; i < orderDetail.order_goods_list.size(); i++) {
				if (orderDetail.order_goods_list.get(i).return_type == 2) {
					mainButton.setBackgroundResource(R.drawable.btn_common_green);
					mainButton.setClickable(true);
					break;
				}
			}

		}
	}

	/**
	 * Presell lookups also depend on setContentView having already run.
	 */
	private void initPresellViews() {
		normalOrderLayout = (LinearLayout) findViewById(R.id.normalOrderArea);
		presellOrderLayout = (LinearLayout) findViewById(R.id.presellOrderArea);

		depositStatusText = (TextView) findViewById(R.id.tvDepositStatus);
		depositAllText = (TextView) findViewById(R.id.tvDepositAll);

		balanceStatusText = (TextView) findViewById(R.id.tvBalanceStatus);
		balanceAllText = (TextView) findViewById(R.id.tvBalanceAll);

		shippingFeeText = (TextView) findViewById(R.id.tvShippingFee);

		presellNeedPayDescText = (TextView) findViewById(R.id.presellNeedPayDesc);
		presellNeedPayText = (TextView) findViewById(R.id.presellNeedPay);
	}

	/** 请求订单详情 回调 */
	class OrderDetailRefreshCallback extends ApiCallback {

		public OrderDetailRefreshCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			// Each refresh replaces orderDetail with a fresh parse, dropping any in-place patches
			// made by the receiver.
			orderDetail = new Gson().fromJson(jsonObject.toString(),
					OrderDetailbean.class);
			if (orderDetail != null) {
				// 评价后刷新：没有可评价的商品时关闭界面
				if (commentPending) {
					// 在订单中寻找是否有可评价的商品
					for (int i = 0; i < orderDetail.order_goods_list.size(); i++) {
						if (orderDetail.order_goods_list.get(i).can_comment) {
							commentPending = false;
							break;
						}
						if (i == orderDetail.order_goods_list.size() - 1) {
							finish();
						}
					}
				}
				bindOrderData();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Suppressed for refreshes triggered by broadcasts.
			if (showLoading)
				showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Called on every finish, even when no loading view was shown.
			hideLoading();
		}

	}

}
