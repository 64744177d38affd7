/*
 * Runs the order checkout screen and sends the final order. onCreate reads the cart-or-direct-buy
 * mode from the intent and requests a settlement preview; when that arrives, OrderPreviewCallback
 * stores it in orderPreview and bindOrderData fills the screen. The shared fields are
 * selectedAddress, payWay and three mutually excluding flags (useIntegral, useCashCoupon,
 * useDiscountCoupon), which change through picker results in onActivityResult and clicks in
 * onClick. Each change ends in refreshPayAmount, which recomputes the amount due. submitOrder
 * checks the inputs and sends the order, and SubmitOrderCallback then moves on to code pay, order
 * detail, or PayManager; the pay callbacks and WeChat broadcasts close the screen.
 */
package cn.evmerix.inman.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.AddressBean;
import cn.evmerix.inman.bean.OrderPreviewBean;
import cn.evmerix.inman.pay.PayBaseHeadActivity;
import cn.evmerix.inman.pay.PayCallback;
import cn.evmerix.inman.pay.PayManager;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.sign.AlipayPayer;
import cn.evmerix.inman.ui.AddAddressActivity;
import cn.evmerix.inman.ui.AddressSelectActivity;
import cn.evmerix.inman.ui.CodePayActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.OrderGoodsViews;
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
 * 提交订单页面
 */
public class OrderSubmitActivity extends PayBaseHeadActivity implements View.OnClickListener, PayCallback {

    /**
     * Null until the settlement response is parsed in OrderPreviewCallback. Its coupon_list and
     * vouchers_list are replaced wholesale by the picker results in onActivityResult, and
     * refreshPayAmount returns early while it is null.
     */
    private OrderPreviewBean orderPreview;
    /** 购物车id */
    private String shopCartId;
    /** 数量 */
    private int number;
    /** 商品sku规格码 */
    private String sku;
    /**
     * Made visible with the address details once an address is selected; clicking it opens
     * AddressSelectActivity.
     */
    private RelativeLayout addressLayout;
    private TextView addressNameText, addressPhoneText, addressDetailText, payWayText;
    /**
     * Shown only when the local store has no address; it opens AddAddressActivity.
     */
    private Button selectAddressButton;
    /**
     * Read once from AddressDao in onCreate and used only there, to pick the initial
     * selectedAddress.
     */
    private List<AddressBean> addressList;

    /** 本地数据访问方式 */
    private AddressDao addressDao;
    /** 页面打开方式 1购物车，2直接购买 */
    int mode = MODE_CART;
    /** 购物车 */
    public static final int MODE_CART = 1;
    /** 直接购买 */
    public static final int MODE_DIRECT = 2;

    /** intent打开方式 购物车id */
    public static final String EXTRA_SHOP_CART_ID = "extras_shop_cart_id";
    /** intent打开方式 打开方式 购物车 直接购买 */
    public static final String EXTRA_MODE = "extras_mode";
    /** intent打开方式 直接购买的商品SKU */
    public static final String EXTRA_SKU = "extras_sku";
    /** intent打开方式 直接购买的数量 */
    public static final String EXTRA_NUMBER = "extras_number";

    /**
     * privilegeLayout and privilegeLine are shown together only when the preview has at least one
     * promotion.
     */
    private RelativeLayout payWayLayout, privilegeLayout;
    private LinearLayout goodsLayout;
    /**
     * integralText shows the preview's deduction_integral, and that same count is sent in
     * submitOrder when useIntegral is on.
     */
    private TextView allMoneyText, integralText;
    private ImageButton useIntegralButton;
    /** 是否使用积分 */
    private boolean useIntegral;

    /**
     * privilegeMoneyText and needPayText are written only by refreshPayAmount; freightText is
     * written first by bindOrderData and then overwritten there.
     */
    private TextView privilegeText, privilegeMoneyText, freightText, needPayText;
    /**
     * Hidden in initViews; its text is not read anywhere in this class, so no buyer message is
     * sent with the order.
     */
    private EditText messageEdit;
    private Button payWayButton, payButton;

    private ImageView privilegeLine;

    /**
     * Scrolled back to the top after an address returns from either address screen.
     */
    private ScrollView contentScroll;

    /**
     * The request codes pair each startActivityForResult call with its branch in onActivityResult:
     * 24 for pay way, 25 for add address, 26 for select address, 27 for cash coupon, 28 for
     * discount coupon.
     */
    public static final int REQUEST_PAY_WAY = 24;
    public static final int REQUEST_EDIT_ADDRESS = 25;

    public static final int REQUEST_SELECT_ADDRESS = 26;
    public static final int REQUEST_DISCOUNT_COUPON = 28;// 优惠券
    public static final int REQUEST_CASH_COUPON = 27;// 现金券;

    /**
     * Created at the end of onCreate; it starts payment for an online pay way once the order is
     * created, and its progress dialog is dismissed in onPayFailed.
     */
    private PayManager paymentHelper;

    /**
     * codePayLayout starts hidden in initViews; refreshPayWayText hides it for every known pay
     * way, and refreshPayAmount hides it when nothing is due.
     */
    private RelativeLayout cashCouponLayout, discountCouponLayout, codePayLayout;
    private Button cashCouponButton, discountCouponButton;
    private TextView cashCouponText, discountCouponText;

    /**
     * Used only in submitOrder, to check that WeChat is installed and supports payment before a
     * "wxpay" order is sent.
     */
    private IWXAPI wxApi;

    /**
     * One of "wxpay", "alipay", "unionpay" or "cod" as tested in refreshPayWayText. While it is
     * empty, submitOrder refuses to send. It is restored from and saved to the "payWay"
     * preference.
     */
    private String payWay = "";

    /**
     * Filled from the "order_sn" key of the submit response; if that key is missing, it keeps its
     * previous value, which starts empty.
     */
    String orderSnResult = "";
    /**
     * These two flags are set from picker results, and useIntegral is set by its toggle. The click
     * handlers refuse to turn on a benefit while another is on, so at most one discount source
     * applies at a time.
     */
    private boolean useCashCoupon = false;
    private boolean useDiscountCoupon = false;

    /**
     * Page statistics: the start of the "提交订单" page here is paired with its end in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("提交订单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提交订单");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        payResultReceiver = new PayResultReceiver();
        // Both WeChat pay result actions go to the same receiver, which is unregistered in
        // onDestroy.
        registerReceiver(payResultReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.wepay.fail"));
        registerReceiver(payResultReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.wepay.success"));
        setContentView(R.layout.activity_order_submit);
        wxApi = WXAPIFactory.createWXAPI(mContext, WxConstants.getAppId());
        // Must run before the extras are read and before any listener is set, because the preview
        // callback and the address code below write into these views.
        initViews();
        // Missing extras leave shopCartId and sku null and number 0, and mode stays MODE_CART. On
        // an exception, finish() only schedules the close, so the rest of onCreate still runs.
        try {
            if (getIntent().hasExtra(EXTRA_SHOP_CART_ID)) {
                shopCartId = getIntent().getStringExtra(EXTRA_SHOP_CART_ID);
            }
            if (getIntent().hasExtra(EXTRA_MODE)) {
                mode = getIntent().getIntExtra(EXTRA_MODE, MODE_CART);
            }
            if (getIntent().hasExtra(EXTRA_SKU)) {
                sku = getIntent().getExtras().getString(EXTRA_SKU);
            }
            if (getIntent().hasExtra(EXTRA_NUMBER)) {
                number = getIntent().getExtras().getInt(EXTRA_NUMBER);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("数据出错", mContext);
            finish();
        }

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_order_submit), new OrderSubmitCloseListener(this));

        useIntegralButton.setOnClickListener(this);
        payWayButton.setOnClickListener(this);
        // Asynchronous: bindOrderData runs when the response arrives, which may be after the
        // address selection below.
        requestOrderPreview();

        // 同步远程的地址列表
        try {
            // Refreshes the stored addresses only for a logged-in user. No listener is passed, and
            // addressList is read from AddressDao right after, so this screen's first selection
            // uses whatever is already stored.
            if (UserManager.isLoggedIn())
                new AddressSyncTask(mContext, null).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        addressDao = new AddressDao(mContext);
        addressList = addressDao.getAllAddresses();

        // The default address wins, and otherwise the first one is used. For example, with three
        // stored addresses where only the second is_default, the second is selected; with none
        // marked, the first is.
        if (addressList != null && addressList.size() > 0) {
            addressLayout.setVisibility(View.VISIBLE);
            // 设定默认收货地址为选中收货地址
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).is_default) {
                    selectedAddress = addressList.get(i);
                    break;
                }
            }
            if (selectedAddress == null) {
                // 没有找到默认地址 将第一条地址作为选中地址
                selectedAddress = addressList.get(0);
            }

            showSelectedAddress();

        } else {
            selectAddressButton.setVisibility(View.VISIBLE);
        }

        addressLayout.setOnClickListener(this);
        selectAddressButton.setOnClickListener(this);
        discountCouponButton.setOnClickListener(this);
        codePayLayout.setOnClickListener(this);
        cashCouponButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Registers this activity as the PayCallback, so onPaySuccess and onPayFailed can close
        // the screen after PayManager runs.
        setPayCallback(this);
        paymentHelper = new PayManager(mContext);

        // Restores the last pay way chosen; it is shown when bindOrderData calls
        // refreshPayWayText.
        payWay = InManApplication.getPreferences().getString("payWay", "");
    }

    /**
     * Only the base state is saved: orderPreview, selectedAddress and the benefit flags are not
     * kept across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private PayResultReceiver payResultReceiver;

    @Override
    protected void onDestroy() {
        // Matches the two registerReceiver calls in onCreate; the null check covers a receiver
        // that was never created.
        super.onDestroy();
        if (payResultReceiver != null)
            unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK and a non-null data, so a cancelled picker changes nothing.
        if (requestCode == REQUEST_PAY_WAY && resultCode == RESULT_OK && data != null) {
            payWay = data.getStringExtra("extras_pay_way");
            // Saved with commit so the next checkout starts with the same pay way;
            // refreshPayWayText then updates the label and the amount.
            InManApplication.getPreferences().edit().putString("payWay", payWay).commit();
            refreshPayWayText();
        }
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK && data != null) {
            // The chosen address comes back as a JSON string under "extrase_address" and is
            // decoded with Gson, replacing selectedAddress.
            Bundle b = data.getExtras();
            // 从选择地址界面返回
            String jsonString = b.getString("extrase_address");
            selectedAddress = new Gson().fromJson(jsonString, AddressBean.class);
            showSelectedAddress();
            contentScroll.smoothScrollTo(0, 0);
        }

        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == RESULT_OK && data != null) {
            // 从添加地址页面返回
            Bundle b = data.getExtras();
            // The new address comes back under "extras_addres_bean" and becomes the selection,
            // which also swaps the add button for the address block.
            String jsonString = b.getString("extras_addres_bean");
            selectedAddress = new Gson().fromJson(jsonString, AddressBean.class);
            showSelectedAddress();

            contentScroll.smoothScrollTo(0, 0);
        }
        // The picker returns the whole voucher list with its selection. The flag becomes true at
        // the first selected entry, and false only when the loop reaches the last entry without
        // one. For example, three vouchers with none selected set it false at i = 2; an empty list
        // leaves it unchanged.
        if (requestCode == REQUEST_DISCOUNT_COUPON && resultCode == RESULT_OK && data != null) {
            Bundle b = data.getExtras();
            String voucherJson = b.getString("extras_discount_coupon_beans");
            orderPreview.vouchers_list = new Gson().fromJson(voucherJson, new VoucherListType(this).getType());
            for (int i = 0; i < orderPreview.vouchers_list.size(); i++) {
                if (orderPreview.vouchers_list.get(i).isSelete) {
                    useDiscountCoupon = true;
                    break;
                } else if (i == orderPreview.vouchers_list.size() - 1) {
                    useDiscountCoupon = false;
                }
            }
            refreshDiscountCouponText();
            refreshPayAmount();
        }
        // Same pattern as the discount branch: the returned cash coupon list replaces coupon_list,
        // and useCashCoupon follows whether any entry has isSelete.
        if (requestCode == REQUEST_CASH_COUPON && resultCode == RESULT_OK && data != null) {
            Bundle b = data.getExtras();
            String cashCouponJson = b.getString("extras_cash_coupon_beans");
            orderPreview.coupon_list = new Gson().fromJson(cashCouponJson, new CashCouponListType(this).getType());
            for (int i = 0; i < orderPreview.coupon_list.size(); i++) {
                if (orderPreview.coupon_list.get(i).isSelete) {
                    useCashCoupon = true;
                    break;
                } else if (i == orderPreview.coupon_list.size() - 1) {
                    useCashCoupon = false;
                }
            }
            refreshCashCouponText();
            refreshPayAmount();

        }

    }

    /**
     * Binds every view once. The coupon layouts and the message box start hidden;
     * refreshCashCouponText may show the cash layout again later, and refreshDiscountCouponText
     * always shows the discount layout.
     */
    private void initViews() {

        selectAddressButton = (Button) findViewById(R.id.btnSeleteAdress);
        addressNameText = (TextView) findViewById(R.id.tvAddressName);
        addressPhoneText = (TextView) findViewById(R.id.tvAddressPhone);
        payWayText = (TextView) findViewById(R.id.tvPayWay);

        addressDetailText = (TextView) findViewById(R.id.tvAddressDetail);
        addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);
        payWayButton = (Button) findViewById(R.id.btnPayWay);

        payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
        privilegeLayout = (RelativeLayout) findViewById(R.id.rltPrivilege);
        goodsLayout = (LinearLayout) findViewById(R.id.linGoods);

        allMoneyText = (TextView) findViewById(R.id.tvAllMoney);
        integralText = (TextView) findViewById(R.id.tvIntegral);
        useIntegralButton = (ImageButton) findViewById(R.id.imgbUseIntegral);

        privilegeText = (TextView) findViewById(R.id.tvPrivilege);
        privilegeMoneyText = (TextView) findViewById(R.id.tvPrivilegeMoney);
        freightText = (TextView) findViewById(R.id.tvFreight);
        needPayText = (TextView) findViewById(R.id.tvNeedPay);

        messageEdit = (EditText) findViewById(R.id.edtMessage);
        payWayButton = (Button) findViewById(R.id.btnPayWay);
        payButton = (Button) findViewById(R.id.btnPay);

        privilegeLine = (ImageView) findViewById(R.id.imgvLinePrivilege);

        contentScroll = (ScrollView) findViewById(R.id.scContent);

        // 优惠券部分控件初始化
        cashCouponLayout = (RelativeLayout) findViewById(R.id.rltCashCoupon);
        cashCouponButton = (Button) findViewById(R.id.btnCashCoupon);
        cashCouponText = (TextView) findViewById(R.id.tvCashCoupon);

        discountCouponLayout = (RelativeLayout) findViewById(R.id.rltDiscountCoupon);
        discountCouponButton = (Button) findViewById(R.id.btnDiscountCoupon);
        discountCouponText = (TextView) findViewById(R.id.tvDiscountCoupon);

        codePayLayout = (RelativeLayout) findViewById(R.id.btnCodePay);
        // 暂时隐藏优惠券布局
        cashCouponLayout.setVisibility(View.GONE);
        discountCouponLayout.setVisibility(View.GONE);

        messageEdit.setVisibility(View.GONE);

        // 默认不显示扫码支付体验入口
        hideCodePayButton();

    }

    /**
     * Runs after each preview response and fills the goods rows, total, integral tip, coupon
     * labels, promotions and freight, then recomputes the amount due and the pay way label.
     */
    private void bindOrderData() {

        OrderGoodsViews.addGoodsItemsCompact(mContext, goodsLayout, orderPreview.goods_list, orderPreview.trans_user_rank);
        allMoneyText.setText(AppUtils.formatPrice(orderPreview.total_money, 14, 14, mContext.getResources().getColor(R.color.green1)));
        integralText.setText(String.format(getString(R.string.order_submit_intergray_tips), orderPreview.deduction_integral));

        refreshCashCouponText();
        refreshDiscountCouponText();

        String tvPrivilege = "";
        // Promotion names are joined with a trailing newline each, and the last one is then cut
        // off. For example, "A" and "B" give "A\nB\n" and then "A\nB". Because the list is
        // non-empty here, the string always ends in "\n" before the cut.
        if (orderPreview.promo_list != null && orderPreview.promo_list.size() >= 1) {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeLine.setVisibility(View.VISIBLE);

            for (int i = 0; i < orderPreview.promo_list.size(); i++) {
                tvPrivilege = tvPrivilege + orderPreview.promo_list.get(i).pr_name + "\n";
            }
            try {
                tvPrivilege = tvPrivilege.substring(0, tvPrivilege.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                tvPrivilege = "";
            }
            privilegeText.setText(tvPrivilege);
        } else {
            privilegeLayout.setVisibility(View.GONE);
            privilegeLine.setVisibility(View.GONE);
        }

        // Shows shipping_fee first; refreshPayAmount on the next line overwrites this text with
        // new_shipping_fee.
        freightText.setText(AppUtils.formatPrice(orderPreview.shipping_fee, 14, 14, mContext.getResources().getColor(R.color.green1)));
        refreshPayAmount();
        refreshPayWayText();

    }

    /**
     * Shows the cash layout only when coupons exist. The text is the first selected coupon's
     * cc_amount truncated to int, for example 20.5 shows as "￥20", and it is cleared when none is
     * selected.
     */
    private void refreshCashCouponText() {
        if (orderPreview.coupon_list != null && orderPreview.coupon_list.size() > 0) {
            cashCouponLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderPreview.coupon_list.size(); i++) {
                if (orderPreview.coupon_list.get(i).isSelete) {
                    cashCouponText.setText("￥" + (int) orderPreview.coupon_list.get(i).cc_amount);
                    break;
                } else if (i == orderPreview.coupon_list.size() - 1) {
                    cashCouponText.setText("");
                }
            }
        } else {
            cashCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The discount layout is always made visible. The text is "满" lowest_amount "减" cv_amount,
     * both truncated to int, for the first selected voucher; it is cleared when none is selected
     * and left unchanged when the list is null or empty.
     */
    private void refreshDiscountCouponText() {
        discountCouponLayout.setVisibility(View.VISIBLE);

        if (orderPreview.vouchers_list != null && orderPreview.vouchers_list.size() > 0) {

            for (int i = 0; i < orderPreview.vouchers_list.size(); i++) {
                if (orderPreview.vouchers_list.get(i).isSelete) {
                    discountCouponText.setText("满" + (int) orderPreview.vouchers_list.get(i).lowest_amount + "减" + (int) orderPreview.vouchers_list.get(i).cv_amount);
                    break;
                } else if (i == orderPreview.vouchers_list.size() - 1) {
                    discountCouponText.setText("");
                }
            }
        }
    }

    /** 选中的收货地址 {@link #showSelectedAddress()} 方法会刷新UI */
    private AddressBean selectedAddress;

    /**
     * Requires a non-null selectedAddress. Province, city, district and street are joined with no
     * separator.
     */
    private void showSelectedAddress() {
        addressLayout.setVisibility(View.VISIBLE);
        selectAddressButton.setVisibility(View.GONE);
        addressNameText.setText(selectedAddress.getConsignee());
        addressPhoneText.setText(selectedAddress.getPhone());
        addressDetailText.setText(selectedAddress.getProvince_name() + selectedAddress.getCity_name() + selectedAddress.getDistrict_name() + selectedAddress.getAddress());
    }

    /** 刷新该订单实际支付金额、优惠减免金额显示 */
    private void refreshPayAmount() {

        if (orderPreview == null) {
            return;
        }
        float pay_money1 = 0;/* 实际支付金额,陆续按需减去各种优惠 */
        float discountMoneyTotal = orderPreview.discount;/*
																 * 优惠减免总金额,
																 * 陆续按需累加新出现的减免金额
																 */

        float pay_money_origin = orderPreview.pay_money;
        if (orderPreview != null) {
            if (useIntegral) {
                // 有使用积分抵用货款
                pay_money1 = pay_money_origin - orderPreview.integral_money;
                discountMoneyTotal = discountMoneyTotal + orderPreview.integral_money;
            } else if (useCashCoupon) {
                // useCashCoupon is set only when the returned list has a selected entry, so the
                // first selected one is used; if none were selected, pay_money1 would stay 0.
                for (int i = 0; i < orderPreview.coupon_list.size(); i++) {
                    if (orderPreview.coupon_list.get(i).isSelete) {
                        pay_money1 = pay_money_origin - orderPreview.coupon_list.get(i).cc_amount;
                        discountMoneyTotal = discountMoneyTotal + orderPreview.coupon_list.get(i).cc_amount;
                        break;
                    }
                }
            } else if (useDiscountCoupon) {

                for (int i = 0; i < orderPreview.vouchers_list.size(); i++) {
                    if (orderPreview.vouchers_list.get(i).isSelete) {
                        pay_money1 = pay_money_origin - orderPreview.vouchers_list.get(i).cv_amount;
                        discountMoneyTotal = discountMoneyTotal + orderPreview.vouchers_list.get(i).cv_amount;
                        break;
                    }
                }
            } else {
                pay_money1 = orderPreview.pay_money;
            }
        }
        // The amount due is clamped at 0 and the discount is capped at pay_money. For example,
        // with pay_money 50, discount 30 and a 40 coupon, the discount is 70 and is capped to 50.
        if (pay_money1 < 0) {
            pay_money1 = 0;
        }
        if (discountMoneyTotal > orderPreview.pay_money) {
            discountMoneyTotal = orderPreview.pay_money;
        }
        // 未达到免运费金额时
        if (pay_money1 < orderPreview.no_shipping_fee_amount) {
            // 还要先加上运费
            pay_money1 = pay_money1 + orderPreview.new_shipping_fee;
            freightText.setText(AppUtils.formatPrice(orderPreview.new_shipping_fee, 14, 14, mContext.getResources().getColor(R.color.green1)));
        } else {
            freightText.setText(AppUtils.formatPrice(orderPreview.new_shipping_fee, 14, 14, mContext.getResources().getColor(R.color.green1)));
        }

        // Exactly 0 is reachable after the clamp above when the benefits cover everything and no
        // freight is added.
        if (pay_money1 == 0) {
            hideCodePayButton();
        }
        needPayText.setText(AppUtils.formatPrice(pay_money1, 14, 18, mContext.getResources().getColor(R.color.red1)));

        privilegeMoneyText.setText(AppUtils.formatPrice(discountMoneyTotal, 14, 14, mContext.getResources().getColor(R.color.green1)));

    }

    /** 请求结算信息，返回商品列表、费用等信息 */
    private void requestOrderPreview() {
        // 发起请求 结算信息
        if (mode == MODE_CART) {
            // Cart mode settles by shopCartId and direct mode by sku and number; any other mode
            // value sends no request, so the screen stays empty.
            addRequestHandle(ApiRequests.settleCart(mContext, shopCartId, new OrderPreviewCallback(mContext)));
        } else if (mode == MODE_DIRECT) {
            addRequestHandle(ApiRequests.settleDirectBuy(mContext, sku, number, new OrderPreviewCallback(mContext)));
        }
    }

    /**
     * Shows a progress dialog while loading. Each response is parsed whole into a new
     * OrderPreviewBean, replacing earlier coupon selections, before the screen is rebound.
     */
    class OrderPreviewCallback extends ApiCallback {

        public OrderPreviewCallback(Context context) {
            super(context);
            setShowProgressDialog("正在获取优惠信息…");

        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            orderPreview = new Gson().fromJson(response.toString(), OrderPreviewBean.class);
            bindOrderData();

        }
    }

    /**
     * Maps a known payWay to its label and hides the code pay entry; an empty or unknown value
     * leaves the label unchanged. The amount is recomputed in every case.
     */
    private void refreshPayWayText() {
        if ("wxpay".equals(payWay)) {
            payWayText.setText(R.string.order_submit_wxpay);
            hideCodePayButton();
        } else if ("alipay".equals(payWay)) {
            payWayText.setText(R.string.order_submit_alipay);
            hideCodePayButton();
        } else if ("unionpay".equals(payWay)) {
            payWayText.setText(R.string.order_submit_unipnpay);
            hideCodePayButton();
        } else if ("cod".equals(payWay)) {
            payWayText.setText(R.string.order_submit_cod);
            hideCodePayButton();
        }
        refreshPayAmount();
    }

    private void showCodePayButton() {
        codePayLayout.setVisibility(View.VISIBLE);
    }

    private void hideCodePayButton() {
        codePayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // 选择地址
        case R.id.rltAddress:
            Intent addressIntent = new Intent(mContext, AddressSelectActivity.class);
            startActivityForResult(addressIntent, REQUEST_SELECT_ADDRESS);
            break;
        case R.id.btnPayWay:
            // 选择支付方式
            final Intent intent = new Intent(mContext, SelectPayWayActivity.class);
            if (!TextUtils.isEmpty(payWay))
                intent.putExtra("extras_pay_way", payWay);
            startActivityForResult(intent, REQUEST_PAY_WAY);
            break;
        case R.id.btnPay:
            // 提交订单
            submitOrder(false);
            break;
        case R.id.btnSeleteAdress:
            // 添加地址
            Intent editAddressIntent = new Intent(mContext, AddAddressActivity.class);
            startActivityForResult(editAddressIntent, REQUEST_EDIT_ADDRESS);
            break;
        // 现金券选择事件;
        case R.id.btnCashCoupon:
            onCashCouponClick();
            break;

        // 优惠券选择事件;
        case R.id.btnDiscountCoupon:
            onDiscountCouponClick();
            break;
        // 使用积分
        case R.id.imgbUseIntegral:
            // Integral cannot be turned on while a coupon is active. Otherwise the click flips the
            // flag, swaps the icon and recomputes the amount.
            if (useDiscountCoupon || useCashCoupon) {
                showCouponConflictTip();
                return;
            }
            useIntegral = !useIntegral;
            if (useIntegral) {
                useIntegralButton.setImageResource(R.drawable.icon_select);
            } else {
                useIntegralButton.setImageResource(R.drawable.icon_select_disable);
            }
            refreshPayAmount();

            break;

        // 扫码支付
        case R.id.btnCodePay:
            // Same checks as the pay button, but the success path opens CodePayActivity instead of
            // starting payment.
            submitOrder(true);
            break;
        default:
            break;
        }
    }

    /**
     * Blocked while integral or a discount voucher is active. The current coupon list goes out as
     * JSON so the picker can show earlier selections, and it returns under the same key.
     */
    private void onCashCouponClick() {
        if (useIntegral || useDiscountCoupon) {
            showCouponConflictTip();
        } else {
            Intent intent = new Intent(mContext, SelectCashCouponActivity.class);

            Gson gson = new Gson();

            String jsonString = gson.toJson(orderPreview.coupon_list);
            intent.putExtra("extras_cash_coupon_beans", jsonString);
            startActivityForResult(intent, REQUEST_CASH_COUPON);
        }
    }

    /** 优惠券页面跳转 传总价到优惠券中进行判断 */
    private void onDiscountCouponClick() {
        if (useCashCoupon || useIntegral) {
            showCouponConflictTip();
        } else {
            for (int i = 0; orderPreview.vouchers_list != null && i < orderPreview.vouchers_list.size(); i++) {
                if ((int) orderPreview.total_money >= (int) orderPreview.vouchers_list.get(i).lowest_amount) {
                    // 跳转到优惠券
                    Intent intent = new Intent(mContext, SelectDiscountCouponActivity.class);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(orderPreview.vouchers_list);
                    intent.putExtra("extras_discount_coupon_beans", jsonString);
                    intent.putExtra("extras_shop_cart_ids", shopCartId);
                    intent.putExtra("total_money", orderPreview.total_money);
                    startActivityForResult(intent, REQUEST_DISCOUNT_COUPON);
                    break;
                } else if (i == orderPreview.vouchers_list.size() - 1) {
                    Toast.makeText(OrderSubmitActivity.this, "你没有可使用的优惠券", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The message is chosen by whether cash coupons exist at all, not by which two benefits
     * conflict.
     */
    private void showCouponConflictTip() {
        if (orderPreview.coupon_list == null || orderPreview.coupon_list.size() == 0) {
            ToastUtils.showToast("优惠券、积分不能同时使用", mContext);
        } else {
            ToastUtils.showToast("现金券、优惠券不能同时使用", mContext);
        }
    }

    class SubmitOrderCallback extends ApiCallback {
        /**
         * Fixed when the order is submitted; it picks the code pay screen over direct payment on
         * success.
         */
        private boolean codePay = false;

        public SubmitOrderCallback(Context context, boolean isCodePay) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
            codePay = isCodePay;
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ToastUtils.showToast("已生成订单", mContext);

            // 获取订单号
            try {
                // A missing "order_sn" is only logged, and the flow below continues with the
                // previous orderSnResult.
                orderSnResult = response.getString("order_sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (codePay) {
                Intent intent = new Intent(mContext, CodePayActivity.class);
                intent.putExtra("extras_order_sn", orderSnResult);
                intent.putExtra("extras_order_pay_way", payWay);
                startActivity(intent);
                finish();
            } else {
                // Cash on delivery skips payment and opens the order detail with status 2. Online
                // ways stay on this screen until a PayCallback method or a WeChat broadcast closes
                // it.
                if (payWay.equals("cod")) {
                    // 货到付款
                    // 直接跳转到订单详情上
                    final Intent orderDetailIntent = new Intent(mContext, OrderDetailActivity.class);
                    orderDetailIntent.putExtra("extras_order_sn", orderSnResult);
                    orderDetailIntent.putExtra("extras_order_status", 2);
                    startActivity(orderDetailIntent);
                    finish();
                } else {
                    // 尝试跳转对应支付方式的API 进行支付
                    paymentHelper.pay(payWay, orderSnResult);
                }

            }

        }

        @Override
        public void onFail(String description, int status) {
            super.onFail(description, status);
            // Only status 10000 closes the screen with RESULT_OK; other failures are left to the
            // base ApiCallback handling.
            if (status == 10000) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onPaySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayConfirmed() {
    }

    @Override
    public void onOrderPaid() {

    }

    @Override
    public void onOrderRefresh() {

    }

    /**
     * A failed payment also returns RESULT_OK, since the order already exists. Dismissing the
     * dialog is guarded so that finish() still runs.
     */
    @Override
    public void onPayFailed() {
        setResult(RESULT_OK);

        try {
            paymentHelper.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 接收微信支付结果的广播
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(intent.getAction());
            if ("cn.evmerix.inman.oriderunpaydetail.action.wepay.success".equals(intent.getAction())) {
                OrderSubmitActivity.this.setResult(RESULT_OK);
                finish();
            } else if ("cn.evmerix.inman.oriderunpaydetail.action.wepay.fail".equals(intent.getAction())) {
                OrderSubmitActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    /** 创建订单 */
    private void submitOrder(boolean codePay) {
        // An address and a pay way are both required before anything is sent.
        if (selectedAddress == null) {
            ToastUtils.showToast("请填写收货人信息", mContext);
            return;
        }

        if (TextUtils.isEmpty(payWay)) {
            ToastUtils.showToast("请选择支付方式", mContext);
            return;
        }

        // Only the active benefit is filled: the integral count, or the card_sn of the first
        // selected cash coupon or voucher. Unused ones are sent as 0 or an empty string.
        int useIntragrayId = 0;// 使用的积分
        String cashCouponsSn = "";// 选中的现金券的sn
        String discountCouponsSn = "";// 选中的优惠券的sn

        if (useIntegral) {
            useIntragrayId = orderPreview.deduction_integral;
        } else if (useCashCoupon) {
            for (int i = 0; i < orderPreview.coupon_list.size(); i++) {
                if (orderPreview.coupon_list.get(i).isSelete) {
                    cashCouponsSn = orderPreview.coupon_list.get(i).card_sn;
                    break;
                }
            }
        } else if (useDiscountCoupon) {
            for (int i = 0; i < orderPreview.vouchers_list.size(); i++) {
                if (orderPreview.vouchers_list.get(i).isSelete) {
                    discountCouponsSn = orderPreview.vouchers_list.get(i).card_sn;
                    break;
                }
            }

        }

        // For "alipay", the order is not sent unless the AlipayPayer is ready after prepare(). For
        // "wxpay", WeChat must be installed and must support payment.
        if (payWay.equals("alipay")) {
            // 支付宝方式 验证签名
            final AlipayPayer payer = new AlipayPayer(mContext, listener);
            payer.prepare();
            boolean signCheckResult = payer.isReady();
            if (!signCheckResult)
                return;
        } else if ("wxpay".equals(payWay)) {
            // 微信方式 验证是否有安装及是否支持支付
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.wechat_uninstall, mContext);
                return;
            }
            if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.wechat_unsupport_pay, mContext);
                return;
            }
        }

        // Cart orders go out by shopCartId, and direct orders by sku and number; both carry the
        // address id, pay way and benefit values chosen above.
        if (mode == MODE_CART) {
            addRequestHandle(ApiRequests.submitOrder(mContext, shopCartId, selectedAddress.address_id, payWay, useIntragrayId, cashCouponsSn, discountCouponsSn, new SubmitOrderCallback(mContext, codePay)));
        } else if (mode == MODE_DIRECT) {
            addRequestHandle(ApiRequests.submitDirectOrder(mContext, sku, number, selectedAddress.address_id, payWay, useIntragrayId, cashCouponsSn, discountCouponsSn, new SubmitOrderCallback(mContext, codePay)));
        }
    }

}
