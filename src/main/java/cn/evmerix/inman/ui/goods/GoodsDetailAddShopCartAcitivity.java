/*
 * Shows a bottom sheet where the user picks colour, size and quantity for a product passed in as
 * Gson JSON, then acts on the chosen SKU. Depending on the type extra, that means adding it to the
 * cart, opening a presale deposit order or opening an immediate-purchase order. The colour and
 * size adapters call back into onColorSelected and onSizeSelected, which update currentColorCode
 * and currentSizeCode. updateInventory then finds the matching inventory row to set stock and
 * skuSn, and updateCount clamps the quantity between 1 and stock. Every submit path reads count
 * and skuSn from this shared state, and closing goes through dismiss so the exit animation plays.
 */
package cn.evmerix.inman.ui.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.GoodsColorAdapter;
import cn.evmerix.inman.adapter.GoodsColorAdapter.ColorSelectListener;
import cn.evmerix.inman.adapter.GoodsSizeAdapter;
import cn.evmerix.inman.adapter.GoodsSizeAdapter.SizeSelectListener;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.ui.order.OrderPresellSubmitActivity;
import cn.evmerix.inman.ui.order.OrderSubmitActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/** 商品详情：加入购物车 */
public class GoodsDetailAddShopCartAcitivity extends Activity implements OnClickListener, ColorSelectListener, SizeSelectListener {
	/**
	 * EXTRA_GOODS holds a GoodsDetailBean serialized by Gson; the colour and size extras preselect
	 * the choices.
	 */
	public static final String EXTRA_GOODS = "extras_goods";
	public static final String EXTRA_COLOR_CODE = "extras_current_color_code";
	public static final String EXTRA_SIZE_CODE = "extras_current_size_code";
    public static final String EXTRA_TYPE = "extras_type";

    /**
     * These are the EXTRA_TYPE values. onCreate shows the deposit price for any value other than
     * TYPE_ADD_CART and TYPE_BUY_NOW, while onClick only submits for these three values.
     */
    public static final int TYPE_ADD_CART = 1;
    public static final int TYPE_PRESELL = 2;
    public static final int TYPE_BUY_NOW = 3;

    private ImageView bgImage;
	private ImageButton closeButton;// 关闭
	private ImageView contentImage;// 商品图片
	private TextView titleText;// 名称
	private TextView snText;// sn
	private TextView priceText;// 价格
	private TextView inventoryText;// 库存
	private GridView colorGrid;// 色
	private GridView sizeGrid;// 尺码
	private ImageButton reduceButton;// 减号
	private TextView numText;// 商品数量
	private ImageButton addButton;// 加号
	private Button addShopCartButton;
	private LinearLayout contentLayout;
	private TextView contentTitleText;

	Context context;
	private GoodsDetailBean goods;// 接收传过来的商品数据

	private String currentColorCode;// 颜色
	private String currentSizeCode;// 尺码

	private GoodsColorAdapter colorAdapter;
	private GoodsSizeAdapter sizeAdapter;

	/**
	 * count starts at 0 so that the updateCount(1) at the end of onCreate raises it to 1 before
	 * clamping.
	 */
	private int count = 0;// 商品数量
	/**
	 * stock stays 0 until updateInventory finds a matching row. Because updateCount applies the
	 * upper clamp after the lower one, stock 0 leaves count at 0.
	 */
	private int stock;// 剩余库存

	/**
	 * skuSn is filled by updateInventory; while it is null or empty, adding to the cart and buying
	 * now do nothing.
	 */
	private String skuSn;// 商品编号
	int buyType = TYPE_ADD_CART;// 添加购物车

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart here must match the one passed to onPageEnd in
		// onPause so the analytics session pairs up.
		MobclickAgent.onPageStart("商品加入购物车界面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品加入购物车界面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_goods_detail_add_shop_cart_acitivity);
		initViews();

		// 使用View动画将整个界面显示上去
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.pull_from_bottom_in);
		contentLayout.startAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		bgImage.startAnimation(animation2);

		// Any failure here, such as missing extras, leaves goods null, and the null check below
		// closes the sheet.
		try {
			goods = new Gson().fromJson(getIntent().getExtras().getString(EXTRA_GOODS), GoodsDetailBean.class);
			if (getIntent().hasExtra(EXTRA_COLOR_CODE)) {
				currentColorCode = getIntent().getExtras().getString(EXTRA_COLOR_CODE);
			}
			if (getIntent().hasExtra(EXTRA_SIZE_CODE)) {
				currentSizeCode = getIntent().getExtras().getString(EXTRA_SIZE_CODE);
			}
            if (getIntent().hasExtra(EXTRA_TYPE)) {
                buyType = getIntent().getExtras().getInt(EXTRA_TYPE, TYPE_ADD_CART);// 添加购物车类型，立即付定金，立即购买
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (goods == null) {
			ToastUtils.showToast("数据出错 ", context);
			dismiss();
			return;
		}

		colorAdapter = new GoodsColorAdapter(context, this);
		colorAdapter.goodsDetail = goods;
		colorAdapter.selectedColorCode = currentColorCode;
		// This value is only used as the starting size hint that updateColor passes to
		// sizeAdapter.sizeCode, and it is replaced there by findAvailableSizeCode.
		currentSizeCode = colorAdapter.getDefaultColorCode();

		sizeAdapter = new GoodsSizeAdapter(context, this);
		sizeAdapter.goodsDetail = goods;

		// updateColor runs first so that currentSizeCode is resolved for the colour before
		// updateInventory looks up stock and skuSn.
		updateColor(currentColorCode);
		updateInventory();

		colorGrid.setAdapter(colorAdapter);
		sizeGrid.setAdapter(sizeAdapter);

		titleText.setText(goods.goods_name);
		snText.setText(String.format(getString(R.string.goods_detail_sn), goods.goods_sn));
		float price;
		// VIP users see vip_price, everyone else sees shop_price; presale mode shows goods.deposit
		// instead of either.
		if (goods.is_vip) {
			price = goods.vip_price;
		} else {
			price = goods.shop_price;
		}
		if (buyType == TYPE_ADD_CART) {
			contentTitleText.setText("加入购物车");
			priceText.setText(AppUtils.formatPrice(price, 14, 14, getResources().getColor(R.color.brown2)));
        } else if (buyType == TYPE_BUY_NOW) {
            contentTitleText.setText("立即购买");
			priceText.setText(AppUtils.formatPrice(price, 14, 14, getResources().getColor(R.color.brown2)));
        } else {
			contentTitleText.setText("立即付定金");
			priceText.setText("定金：" + AppUtils.formatPrice(goods.deposit, 14, 14, getResources().getColor(R.color.brown2)));
		}

		addShopCartButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		bgImage.setOnClickListener(this);

		// This runs after updateInventory, so the initial quantity is clamped to the stock of the
		// preselected SKU.
		updateCount(1);
	};

	/**
	 * Adds changeValue to count, clamps the result to the range 1 to stock and greys out and
	 * disables whichever button has reached its limit. For example, with count 3 and stock 3,
	 * pressing plus gives 4, which is clamped to 3 and disables plus. Calling it with 0 re-applies
	 * the clamp after the selection changes.
	 */
	private void updateCount(int changeValue) {
		count += changeValue;
		if (count <= 1) {
			count = 1;
			reduceButton.setBackgroundResource(R.drawable.shape_rectengle_gray2_border_gray1);
			reduceButton.setImageResource(R.drawable.btn_reduce_press);
			reduceButton.setClickable(false);
		} else {
			reduceButton.setBackgroundResource(R.drawable.shape_rectengle_brown2);
			reduceButton.setImageResource(R.drawable.btn_reduce);
			reduceButton.setClickable(true);
		}

		if (count >= stock) {
			count = stock;
			addButton.setBackgroundResource(R.drawable.shape_rectengle_gray2_border_gray1);
			addButton.setImageResource(R.drawable.btn_add_press);
			addButton.setClickable(false);
		} else {
			addButton.setBackgroundResource(R.drawable.shape_rectengle_brown2);
			addButton.setImageResource(R.drawable.btn_add);
			addButton.setClickable(true);
		}
		Logger.info(String.valueOf(count));
		numText.setText(String.valueOf(count));

		// Colours the quantity brown as soon as any inventory row of any colour or size has stock.
		// It turns grey only when the loop reaches the last row without finding any; an empty list
		// leaves the colours unchanged.
		for (int j = 0; j < goods.inventory_info.size(); j++) {
			if (goods.inventory_info.get(j).available_number > 0) {
				numText.setTextColor(context.getResources().getColor(R.color.brown2));
				numText.setBackgroundResource(R.drawable.shape_rectengle_white_border_brown2);
				break;
			} else if (j == goods.inventory_info.size() - 1) {
				numText.setTextColor(context.getResources().getColor(R.color.gray1));
				numText.setBackgroundResource(R.drawable.shape_rectengle_white_border_gray1);
			}
		}
	}

	/**
	 * Pushes the colour to both adapters and lets the size adapter choose an available size,
	 * starting from the current one, which becomes currentSizeCode. It then shows the first
	 * gallery image of the first matching colour entry that has images. In that case it returns
	 * early, skipping updateInventory and the log, so callers run updateInventory themselves.
	 */
	private void updateColor(String colorCode) {
		sizeAdapter.colorCode = colorCode;
		sizeAdapter.sizeCode = currentSizeCode;
		colorAdapter.selectedColorCode = colorCode;
		colorAdapter.notifyDataSetChanged();
		// sizeAdapter.colorCode and sizeCode must be set before this call, because
		// findAvailableSizeCode works from them.
		currentSizeCode = sizeAdapter.findAvailableSizeCode();
		currentColorCode = colorCode;
		sizeAdapter.notifyDataSetChanged();

		for (int i = 0; i < goods.goods_color.size(); i++) {

			if (goods.goods_color.get(i).color_code.equals(colorCode)) {
				if (goods.goods_color.get(i).gallery.size() > 0) {
					ImageLoaderHelper.displayWithFallbacks(goods.goods_color.get(i).gallery.get(0).img_url, contentImage, R.color.btn_transparent_press, R.color.btn_transparent_press, R.color.btn_transparent_press);
					return;
				}
			}
		}
		updateInventory();
		Logger.info("currentColorCode:" + currentColorCode + "  currentSizeCode:" + currentSizeCode);
	}

	/**
	 * Linear search for the inventory row whose colour and size both match the current codes. On a
	 * match it shows the available number and records stock and skuSn. With no match only the text
	 * is cleared, so stock and skuSn keep their previous values.
	 */
	private void updateInventory() {
		for (int i = 0; i < goods.inventory_info.size(); i++) {
			if (goods.inventory_info.get(i).color_code.equals(currentColorCode) && goods.inventory_info.get(i).size_code.equals(currentSizeCode)) {
				inventoryText.setText(String.format(getString(R.string.goods_detail_inventory), goods.inventory_info.get(i).available_number));
				// 剩余库存
				stock = goods.inventory_info.get(i).available_number;
				// 商品编号
				skuSn = goods.inventory_info.get(i).sku_sn;
				return;
			}
		}
		inventoryText.setText("");
	}

	private void initViews() {
		bgImage = (ImageView) findViewById(R.id.imgvBg);
		closeButton = (ImageButton) findViewById(R.id.imgbClose);
		contentImage = (ImageView) findViewById(R.id.imgvContent);
		titleText = (TextView) findViewById(R.id.tvTitle);
		snText = (TextView) findViewById(R.id.tvSn);
		priceText = (TextView) findViewById(R.id.tvPrice);
		inventoryText = (TextView) findViewById(R.id.tvInventory);
		colorGrid = (GridView) findViewById(R.id.gvColor);
		sizeGrid = (GridView) findViewById(R.id.gvSize);
		reduceButton = (ImageButton) findViewById(R.id.imgbReduce);
		numText = (TextView) findViewById(R.id.tvNum);
		contentTitleText = (TextView) findViewById(R.id.tvContentTitle);
		addButton = (ImageButton) findViewById(R.id.imgbAdd);
		contentLayout = (LinearLayout) findViewById(R.id.linContent);
		addShopCartButton = (Button) findViewById(R.id.btnAddShopCart);
	}

	/**
	 * Hides the views right away, then plays the slide-out animation on contentLayout; the
	 * activity reference goes to GoodsDetailAddCartAnimationListener, which handles the animation
	 * callbacks.
	 */
	final void dismiss() {
		bgImage.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.pull_from_bottom_out);
		animation.setAnimationListener(new GoodsDetailAddCartAnimationListener(GoodsDetailAddShopCartAcitivity.this));
		contentLayout.startAnimation(animation);
	}

	/**
	 * updateColor may return before updating inventory, so updateInventory is called again here.
	 * updateCount(0) then re-clamps the quantity to the new SKU's stock.
	 */
	@Override
	public void onColorSelected(String colorCode) {
		currentColorCode = colorCode;
		updateColor(colorCode);
		updateInventory();
		updateCount(0);
	}

	@Override
	public void onSizeSelected(String sizeCode) {
		// The adapter is given the new size and redrawn so the selected cell is highlighted, and
		// then stock and the quantity clamp are refreshed for the new combination.
		currentSizeCode = sizeCode;
		sizeAdapter.sizeCode = sizeCode;
		sizeAdapter.notifyDataSetChanged();
		updateInventory();
		updateCount(0);
		Logger.info("currentColorCode:" + currentColorCode + "  currentSizeCode:" + currentSizeCode);
	}

	@Override
	public void onClick(View v) {
		// bgImage is registered as a listener, but its id has no case, so taps on the background
		// fall through to default.
		switch (v.getId()) {
		case R.id.btnAddShopCart:
            if (buyType == TYPE_PRESELL) {
                submitPresell();
			}else  if (buyType == TYPE_ADD_CART) {
                addToCart();
            } else if (buyType == TYPE_BUY_NOW && UserManager.requireLogin(context) && !TextUtils.isEmpty(skuSn)) {
                Intent intent = new Intent(context, OrderSubmitActivity.class);
                intent.putExtra("extras_mode", 2);// 立即购买，无购物车操作
                intent.putExtra("extras_sku", skuSn);
                intent.putExtra("extras_number", count);
                startActivity(intent);
                dismiss();
            }
			break;

		case R.id.imgbClose:
			dismiss();
			break;

		case R.id.imgbReduce:// 减号
			updateCount(-1);
			break;

		case R.id.imgbAdd:// 加号
			updateCount(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the login screen when the user is logged out. Otherwise it starts the presale order
	 * with the SKU and quantity and calls finish() directly, without dismiss's exit animation.
	 */
	private void submitPresell() {
		if (!UserManager.isLoggedIn()) {
			startActivity(new Intent(context, LoginActitvity.class));
		} else {
			Intent intent = new Intent(context, OrderPresellSubmitActivity.class);
			intent.putExtra("extras_goods_sku_sn", skuSn);
			intent.putExtra("extras_goods_num", count);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes through dismiss so the exit animation plays.
		dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When an activity started for result with request code 1024 returns RESULT_OK, the
		// add-to-cart attempt is retried.
		if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
			addToCart();
		}
	}

	/**
	 * Does nothing when skuSn is empty. A logged-out user is sent to the login screen with a plain
	 * startActivity, so no result comes back here from it.
	 */
	private void addToCart() {
		try {
			if (!TextUtils.isEmpty(skuSn)) {
				if (UserManager.isLoggedIn()) {
					ApiRequests.addToCart(context, skuSn, count, new AddToCartCallback(context));
				} else {
					startActivity(new Intent(context, LoginActitvity.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showAddedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("已成功加入购物车");
		// The negative button, "go to cart", is handled by GoodsDetailAddCartDialogListener; the
		// positive button, "keep browsing", just closes the dialog.
		builder.setNegativeButton("去购物车", new GoodsDetailAddCartDialogListener(GoodsDetailAddShopCartAcitivity.this));
		builder.setPositiveButton("继续逛逛", null).create().show();
	}

	/**
	 * Sends the add-to-cart request while showing a progress dialog; onDo runs the success
	 * handling.
	 */
	class AddToCartCallback extends ApiCallback {

		public AddToCartCallback(Context context) {
			super(context);
			setShowProgressDialog(GoodsDetailAddShopCartAcitivity.this.getString(R.string.message_adding_to_shop_cart));
		}

		@Override
		public void onDo(JSONObject jo) {
			super.onDo(jo);

			// The locally kept cart count grows by the quantity just added, and a change notice
			// goes out before the result is set and the sheet is dismissed.
			ShopCartHelper.setShopCartNum(ShopCartHelper.getShopCartNum() + GoodsDetailAddShopCartAcitivity.this.count);
			ShopCartHelper.sendShopCartChanged(GoodsDetailAddShopCartAcitivity.this.context);
			GoodsDetailAddShopCartAcitivity.this.setResult(Activity.RESULT_OK);
			GoodsDetailAddShopCartAcitivity.this.dismiss();
		}
	}
}
