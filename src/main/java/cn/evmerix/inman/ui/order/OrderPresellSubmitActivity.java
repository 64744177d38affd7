/*
 * Presale order submission screen: it reads the SKU and quantity from the launching intent,
 * preselects a delivery address from the local address store, and asks the server for a presale
 * settlement preview whose deposit, balance, shipping and amount due it renders. Address and
 * payment way are chosen in child activities whose results come back through onActivityResult. The
 * pay button checks the inputs and submits the order. Cash on delivery then opens the receiving
 * screen; any other way hands the new order number to PayManager, whose outcome returns through
 * the PayCallback methods at the bottom, which close the screen on success or failure.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.AddressBean;
import cn.evmerix.inman.bean.OrderPresellPreviewBean;
import cn.evmerix.inman.pay.PayBaseHeadActivity;
import cn.evmerix.inman.pay.PayCallback;
import cn.evmerix.inman.pay.PayManager;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.sign.AlipayPayer;
import cn.evmerix.inman.ui.AddAddressActivity;
import cn.evmerix.inman.ui.AddressSelectActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with setPayCallback in onCreate so payment results started by payManager reach
 * the PayCallback methods below.
 */
public class OrderPresellSubmitActivity extends PayBaseHeadActivity implements View.OnClickListener, PayCallback {
	/**
	 * Extras read in onCreate; if absent, skuSn stays null and goodsNum stays 0, and both are sent
	 * as they are to the preview and submit requests.
	 */
	public static final String EXTRA_GOODS_SKU_SN = "extras_goods_sku_sn";
	public static final String EXTRA_GOODS_NUM = "extras_goods_num";
	/**
	 * Request codes let onActivityResult tell apart the add-address (25), address-select (26) and
	 * pay-way (24) screens.
	 */
	public static final int REQUEST_CODE_ADDRESS_EDIT = 25;
	public static final int REQUEST_CODE_ADDRESS_SELECT = 26;
	public static final int REQUEST_CODE_PAY_WAY = 24;
	public static final int REQUEST_CODE_27 = 27;
	public static final int REQUEST_CODE_28 = 28;
	/**
	 * Address list is read once in onCreate and only used to pick the initial selection.
	 */
	private AddressDao addressStore;
	private List<AddressBean> addressList;
	/**
	 * Set only by PreviewCallback; showPreview and showNeedPay dereference it, so they must not
	 * run before the preview response arrives.
	 */
	private OrderPresellPreviewBean preview;
	private PayManager payManager;
	private IWXAPI wxApi;
	// 商品及订单数据
	private String skuSn;
	private int goodsNum;
	/**
	 * Filled from the submit response; if "order_sn" is missing the JSONException is swallowed and
	 * the previous value (initially null) is used.
	 */
	private String orderSn;
	// 选择的地址
	private AddressBean selectedAddress;
	/**
	 * Empty means no payment way chosen; it changes only through the pay-way screen result, and
	 * showPayWay recognises "wxpay", "alipay", "unionpay" and "cod".
	 */
	private String payWay = "";
	// UI
	private ScrollView scrollContent;
	private Button selectAddressButton;
	private RelativeLayout addressLayout;
	private TextView addressNameText;
	private TextView addressPhoneText;
	private TextView addressDetailText;
	private RelativeLayout payWayLayout;
	private Button payWayButton;
	private TextView payWayText;
	private LinearLayout goodsLayout;
	private ImageView goodsImage;
	private TextView snText;
	private TextView priceAndNumText;
	private TextView colorAndSizeText;
	private TextView priceAllText;
	private TextView userRankText;
	private ImageView lineImage;
	private TextView depositAllText;
	private TextView balanceAllText;
	private TextView shippingFeeText;
	private TextView needPayText;
	private Button payButton;

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause so the analytics start and end calls pair up.
		MobclickAgent.onPageStart("提交预售订单");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提交预售订单");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_order_presell_submit);
		// hasExtra guards keep the field defaults when the launcher omitted a value.
		if (getIntent().hasExtra(EXTRA_GOODS_SKU_SN)) {
			skuSn = getIntent().getExtras().getString(EXTRA_GOODS_SKU_SN);
		}
		if (getIntent().hasExtra(EXTRA_GOODS_NUM)) {
			goodsNum = getIntent().getExtras().getInt(EXTRA_GOODS_NUM);
		}
		bindViews();
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_order_submit),
				new PresellSubmitCloseListener(this));
		// 微信支付
		wxApi = WXAPIFactory.createWXAPI(mContext, WxConstants.getAppId());
		// 同步地址
		try {
			// Sync is started only for logged-in users; any exception is printed and ignored so
			// the screen still opens.
			if (UserManager.isLoggedIn()) {
				new AddressSyncTask(mContext, null).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addressStore = new AddressDao(mContext);
		// A null or empty result falls through to showing the select-address button instead of an
		// address.
		addressList = addressStore.getAllAddresses();
		// 设为默认的地址或第一个地址
		if (addressList != null && addressList.size() > 0) {
			addressLayout.setVisibility(View.VISIBLE);
			// Picks the first address flagged default, else the first one; e.g. [A, B(default), C]
			// selects B, and [A, C] with no default selects A.
			for (int i = 0; i < addressList.size(); i++) {
				if (addressList.get(i).is_default) {
					selectedAddress = addressList.get(i);
					break;
				}
			}
			if (selectedAddress == null) {
				selectedAddress = addressList.get(0);
			}
			showSelectedAddress();
		} else {
			selectAddressButton.setVisibility(View.VISIBLE);
		}
		// setOnClickListener makes a view clickable, so the payButton.setClickable(false) after it
		// must stay after, or the button would be active before the preview loads.
		addressLayout.setOnClickListener(this);
		selectAddressButton.setOnClickListener(this);
		payWayButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		payButton.setClickable(false);
		setPayCallback(this);
		payManager = new PayManager(mContext);
		// Pay stays disabled until this request succeeds and PreviewCallback re-enables it.
		loadPreview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result branch requires RESULT_OK and non-null data; a cancelled child screen leaves
		// the current selection untouched.
		if (requestCode == REQUEST_CODE_PAY_WAY && resultCode == RESULT_OK && null != data) {
			payWay = data.getStringExtra("extras_pay_way");
			showPayWay();
		}
		// The returned address arrives as JSON and replaces the selection; scrolling to the top
		// brings the updated address block into view.
		if (requestCode == REQUEST_CODE_ADDRESS_SELECT && resultCode == RESULT_OK && null != data) {
			Bundle bundle = data.getExtras();
			String addressBeanData = bundle.getString("extrase_address");
			selectedAddress = new Gson().fromJson(addressBeanData, AddressBean.class);
			showSelectedAddress();
			scrollContent.smoothScrollTo(0, 0);
		}
		// Same handling for a newly created address, so it becomes the selection without reloading
		// the local list.
		if (requestCode == REQUEST_CODE_ADDRESS_EDIT && resultCode == RESULT_OK && null != data) {
			Bundle bundle = data.getExtras();
			String addresBeanString = bundle.getString("extras_addres_bean");
			selectedAddress = new Gson().fromJson(addresBeanString, AddressBean.class);
			showSelectedAddress();
			scrollContent.smoothScrollTo(0, 0);
		}
	}

	private void loadPreview() {
		// The request handle is handed to the base activity through addRequestHandle.
		addRequestHandle(ApiRequests.settlePresale(mContext, skuSn, goodsNum, new PreviewCallback(mContext)));
	}

	private void bindViews() {
		// 滚动内容
		scrollContent = (ScrollView) findViewById(R.id.scContent);
		// 配送信息
		selectAddressButton = (Button) findViewById(R.id.btnSeleteAdress);
		addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);
		addressNameText = (TextView) findViewById(R.id.tvAddressName);
		addressPhoneText = (TextView) findViewById(R.id.tvAddressPhone);
		addressDetailText = (TextView) findViewById(R.id.tvAddressDetail);
		// 支付方式
		payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
		payWayButton = (Button) findViewById(R.id.btnPayWay);
		payWayText = (TextView) findViewById(R.id.tvPayWay);
		// 商品
		goodsLayout = (LinearLayout) findViewById(R.id.linGoods);
		goodsImage = (ImageView) findViewById(R.id.imgvContent);
		snText = (TextView) findViewById(R.id.tvSn);
		priceAndNumText = (TextView) findViewById(R.id.tvPriceAndNum);
		colorAndSizeText = (TextView) findViewById(R.id.tvColorAndSize);
		priceAllText = (TextView) findViewById(R.id.tvPriceAll);
		userRankText = (TextView) findViewById(R.id.tvUserRank);
		// 其他费用
		lineImage = (ImageView) findViewById(R.id.imgvLine);
		depositAllText = (TextView) findViewById(R.id.tvDepositAll);
		balanceAllText = (TextView) findViewById(R.id.tvBalanceAll);
		shippingFeeText = (TextView) findViewById(R.id.tvShippingFee);
		needPayText = (TextView) findViewById(R.id.tvNeedPay);
		// 支付
		payButton = (Button) findViewById(R.id.btnPay);
	}

	/**
	 * Requires selectedAddress to be non-null; the detail line joins province, city, district and
	 * street with no separators.
	 */
	private void showSelectedAddress() {
		addressLayout.setVisibility(View.VISIBLE);
		selectAddressButton.setVisibility(View.GONE);
		addressNameText.setText(selectedAddress.getConsignee());
		addressPhoneText.setText(selectedAddress.getPhone());
		addressDetailText.setText(selectedAddress.getProvince_name() + selectedAddress.getCity_name()
				+ selectedAddress.getDistrict_name() + selectedAddress.getAddress());
	}

	private void showPayWay() {
		// Any unrecognised value leaves the previous label text unchanged.
		if ("wxpay".equals(payWay)) {
			payWayText.setText(R.string.order_submit_wxpay);
		} else if ("alipay".equals(payWay)) {
			payWayText.setText(R.string.order_submit_alipay);
		} else if ("unionpay".equals(payWay)) {
			payWayText.setText(R.string.order_submit_unipnpay);
		} else if ("cod".equals(payWay)) {
			payWayText.setText(R.string.order_submit_cod);
		}
	}

	private void showPreview() {
		// 商品信息
		ImageLoaderHelper.displayWithFallbacks(preview.img_url, goodsImage, R.color.btn_transparent_press,
				R.color.btn_transparent_press, R.color.btn_transparent_press);
		snText.setText(String.format(getString(R.string.goods_detail_sn), preview.goods_sn));
		// Unit price for a presale item is deposit plus balance; e.g. deposit 100 and balance 300
		// give "￥" followed by the formatted 400.
		String priceText = "￥" + AppUtils.formatPriceValue(preview.deposit + preview.balance);
		priceAndNumText.setText(String.format(getString(R.string.order_goods_presell_price_num), priceText,
				String.valueOf(preview.goods_number)));
		colorAndSizeText.setText(String.format(getString(R.string.order_goods_color_size), preview.color_name,
				preview.size_name));
		// The total column shows the per-unit deposit only, not deposit times quantity.
		priceAllText.setText(AppUtils.formatPrice(preview.deposit, 14, 18, getResources().getColor(R.color.brown1)));
		// 其他信息
		depositAllText.setText(AppUtils.formatPrice(preview.deposit * preview.goods_number, 14, 14,
				mContext.getResources().getColor(R.color.green1)));
		balanceAllText.setText(AppUtils.formatPrice(preview.balance * preview.goods_number, 14, 14,
				mContext.getResources().getColor(R.color.green1)));
		shippingFeeText.setText(AppUtils.formatPrice(preview.shipping_fee, 14, 14,
				mContext.getResources().getColor(R.color.green1)));
		showNeedPay();
	}

	private void showNeedPay() {
		// Amount due now is the deposit for all items plus shipping, with the balance left out;
		// e.g. deposit 100, 2 items and shipping 10 give 210.
		needPayText.setText(AppUtils.formatPrice(preview.deposit * preview.goods_number + preview.shipping_fee, 14,
				14, mContext.getResources().getColor(R.color.green1)));
	}

	private void submitOrder() {
		// Checks run in order: address, then pay way, then channel-specific readiness; each
		// failure returns before any request is sent.
		if (selectedAddress == null) {
			ToastUtils.showToast("请填写收货人信息", mContext);
			return;
		}
		if (TextUtils.isEmpty(payWay)) {
			ToastUtils.showToast("请选择支付方式", mContext);
			return;
		}
		if (payWay.equals("alipay")) {
			// If the Alipay payer is not ready after prepare, submission stops with no toast from
			// this method.
			AlipayPayer alipayPayer = new AlipayPayer(mContext, listener);
			alipayPayer.prepare();
			if (!alipayPayer.isReady()) {
				return;
			}
		} else if ("wxpay".equals(payWay)) {
			// WeChat must be installed and support the payment API; otherwise a specific toast is
			// shown and nothing is submitted.
			if (!wxApi.isWXAppInstalled()) {
				ToastUtils.showToast(R.string.wechat_uninstall, mContext);
				return;
			}
			if (!wxApi.isWXAppSupportAPI()) {
				ToastUtils.showToast(R.string.wechat_unsupport_pay, mContext);
				return;
			}
		}
		Logger.info("goodsSku:" + skuSn);
		Logger.info("mAddressBean.address_id:" + selectedAddress.address_id);
		Logger.info("payWay:" + payWay);
		Logger.info("goodsNum:" + goodsNum);
		// Only the address id is sent, not the displayed address text; "unionpay" and "cod" reach
		// here with no extra checks.
		addRequestHandle(ApiRequests.submitQuickOrder(mContext, skuSn, selectedAddress.address_id, payWay, goodsNum,
				new SubmitCallback(mContext)));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnSeleteAdress:
			intent = new Intent(mContext, AddAddressActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ADDRESS_EDIT);
			break;
		case R.id.rltAddress:
			intent = new Intent(mContext, AddressSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ADDRESS_SELECT);
			break;
		case R.id.btnPayWay:
			intent = new Intent(mContext, SelectPayWayActivity.class);
			// The current pay way is forwarded only when one has been chosen.
			intent.putExtra("extras_type", 2);
			if (!TextUtils.isEmpty(payWay)) {
				intent.putExtra("extras_pay_way", payWay);
			}
			startActivityForResult(intent, REQUEST_CODE_PAY_WAY);
			break;
		case R.id.btnPay:
			submitOrder();
			break;
		default:
			break;
		}
	}

	class PreviewCallback extends ApiCallback {
		public PreviewCallback(Context context) {
			super(context);
			// The loading dialog is configured in the constructor, before the request is started.
			setShowProgressDialog("正在加载…");
		}

		@Override
		public void onDo(JSONObject data) {
			super.onDo(data);
			// The whole response object is parsed into the preview before the button is enabled
			// and the fields are rendered.
			preview = new Gson().fromJson(data.toString(), OrderPresellPreviewBean.class);
			payButton.setClickable(true);
			OrderPresellSubmitActivity.this.showPreview();
		}
	}

	class SubmitCallback extends ApiCallback {
		public SubmitCallback(Context context) {
			super(context);
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject data) {
			super.onDo(data);
			ToastUtils.showToast("已生成订单", OrderPresellSubmitActivity.this.mContext);
			try {
				orderSn = data.getString("order_sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Cash on delivery needs no online payment, so the order number goes straight to the
			// receiving screen; every other way is paid through payManager with the same order
			// number.
			if (payWay.equals("cod")) {
				Intent intent = new Intent(OrderPresellSubmitActivity.this.mContext, OrderReceivingActivity.class);// 进入待收货页面
				intent.putExtra("extras_order_sn", orderSn);
				startActivity(intent);
			} else {
				payManager.payByChannel(payWay, orderSn, 2);
			}
		}

		@Override
		public void onFail(String msg, int code) {
			super.onFail(msg, code);
			// Code 10000 closes the screen with RESULT_OK; any other failure is left to the base
			// callback's handling.
			if (code == 10000) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onPaySuccess() {
		// Reports success to the launching activity and closes the screen.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * No action is taken for this payment event.
	 */
	@Override
	public void onPayConfirmed() {
	}

	/**
	 * No action is taken for this payment event.
	 */
	@Override
	public void onOrderPaid() {
	}

	/**
	 * No action is taken for this payment event.
	 */
	@Override
	public void onOrderRefresh() {
	}

	@Override
	public void onPayFailed() {
		// Any error while dismissing the dialog is printed and ignored so finish still runs.
		try {
			payManager.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
