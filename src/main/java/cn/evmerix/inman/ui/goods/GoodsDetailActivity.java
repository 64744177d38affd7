/*
 * Shows one product's detail screen. onCreate reads the product sn, and optionally a color code,
 * from the launching intent, wires the views and click handling, and sends one detail request.
 * DetailCallback parses that response with Gson and passes the bean to bindGoodsDetail, which
 * stores it in goodsDetail and fills in prices, badges, the color strip, the size table and the
 * image pager. Until then goodsDetail is null, and several click branches do nothing. The selected
 * color lives in currentColorIndex and colorCode, which selectImage and selectColor keep in step
 * with the thumbnail adapter and the pager's gallery.
 */
package cn.evmerix.inman.ui.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ImageThumbAdapter;
import cn.evmerix.inman.adapter.TableAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.e.ShareLauncher;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.MyHScrollView;
import cn.evmerix.inman.view.SuperScrollview;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品主页
 * 
 */
public class GoodsDetailActivity extends BaseHeadActivity implements View.OnClickListener {
	/**
	 * 商品sn码
	 */
	public static final String EXTRAS_GOODS_SN = "extras_goods_sn";
	/**
	 * 初始选中的颜色id
	 */
	public static final String EXTRAS_COLOR_CODE = "extras_color_code";
	/**
	 * 加入购物车页面的请求码
	 */
	public static final int REQUEST_ADD_SHOP_CART = 22;

	/**
	 * Index into goodsDetail.goods_color of the color being shown. It stays 0 unless the intent's
	 * color code matches an entry or the user steps through the thumbnails.
	 */
	int currentColorIndex = 0;
	private RelativeLayout buyArea;
	private ImageButton buyNowButton;
	private ImageButton addToCartButton;
	/**
	 * These promote views stay null until bindGoodsDetail inflates the promote stub for a
	 * double-eleven product.
	 */
	public View promoteArea;
	public TextView promotePrice;
	public TextView promoteDesc;

	// 通用模块
	private ImageButton shareButton;
	private ImageButton collectButton;
	private TextView collectCount;
	private ImageButton commentButton;
	private TextView commentCount;
	private ImageButton callButton;
	// 商品基本信息
	private TextView saleCount;
	private TextView integralText;
	ViewPager viewPager;
	private LinearLayout promoLayout;
	private ImageView promoLine;
	private TextView titleText;
	private TextView snText;
	private TextView typeText;
	private TextView materialText;
	// 颜色选择
	private ImageThumbAdapter colorAdapter;
	private ImageButton scrollLeftButton;
	private ImageButton scrollRightButton;
	private MyHScrollView horizontalScroll;
	private TextView marketPrice;
	private TextView shopPrice;
	private TextView priceType;
	private TextView indicator;
	// 商品详细信息
	private Button detailButton;
	private ImageView webLine;
	private WebView webView;
	private SuperScrollview contentScroll;
	// 底部购物
	private Button addCartButton;

	// 尺寸参数
	private ListView sizeList;
	private TextView sizeIntro;
	private String goodsSn;

	// 根据颜色选择的图片
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Null until a detail response is bound. CollectCallback later changes its is_collect and
	 * collect_total in place.
	 */
	GoodsDetailBean goodsDetail;
	/**
	 * Starts as the intent's color code, if one was given. selectColor then overwrites it with the
	 * selected color's code, and it is passed on to the add-to-cart screen.
	 */
	private String colorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.activity_goods_detail);

		initViews();

		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_goods_detail),
				new GoodsDetailCloseListener(GoodsDetailActivity.this));
		setHeadImageButonRight(R.drawable.icon_shopcart_small_brown, new GoodsDetailExitListener(GoodsDetailActivity.this));

		// A missing extras bundle throws here; the exception is caught and logged, and goodsSn
		// stays null.
		try {
			goodsSn = getIntent().getExtras().getString(EXTRAS_GOODS_SN);
			if (getIntent().hasExtra(EXTRAS_COLOR_CODE)) {
				colorCode = getIntent().getExtras().getString(EXTRAS_COLOR_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		addCartButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		scrollLeftButton.setOnClickListener(this);
		scrollRightButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);

		// The adapter starts with no galleries, so getCount returns 0 and the pager is empty until
		// selectColor assigns a color's gallery.
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), null);
		viewPager.setAdapter(pagerAdapter);

		// Makes the pager square at full screen width; for example, a 1080px-wide display gives a
		// 1080x1080 pager.
		int screenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels;
		ViewGroup.LayoutParams llp = viewPager.getLayoutParams();
		llp.width = screenWidth;
		llp.height = screenWidth;
		viewPager.setLayoutParams(llp);

		updateCartBadge();

		colorAdapter = new ImageThumbAdapter(mContext);

		webView.setVisibility(View.GONE);
		viewPager.setOnPageChangeListener(new GoodsDetailPageChangeListener(GoodsDetailActivity.this));

		// goodsDetail is still null here, so the button stays unclickable until bindGoodsDetail
		// enables it for a type 1 product or inside the presale window.
		if (goodsDetail == null) {
			addCartButton.setClickable(false);
		}
		loadGoodsDetail();

		setHeadImageButonRightSeconde(R.drawable.btn_goods_detail_wechat, new GoodsDetailWechatClickListener(GoodsDetailActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume because the cart count may have changed on another screen,
		// such as the add-to-cart screen this activity starts.
		updateCartBadge();

		// Opens the analytics page span that onPause closes with the same page name.
		MobclickAgent.onPageStart("商品详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品详情");
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the 1-based page against the total: current item 0 of 5 pages reads "1/5". The
	 * indicator is hidden when the pager has no pages.
	 */
	final void updateIndicator() {
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
			indicator.setVisibility(View.GONE);
			return;
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
		String str = (viewPager.getCurrentItem() + 1) + "/" + viewPager.getAdapter().getCount();
		indicator.setText(str);
	}

	/**
	 * Swaps the pager to the chosen color's gallery and rebuilds its pages, which works because
	 * getItemPosition returns POSITION_NONE. It then jumps to the page stored for that color.
	 * goodsDetail must already be bound and the position must be a valid color index.
	 */
	private void selectColor(int position) {
		pagerAdapter.galleries = goodsDetail.goods_color.get(position).gallery;
		colorCode = goodsDetail.goods_color.get(position).color_code;
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(goodsDetail.goods_color.get(position).position);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbShare:
			try {
				// Uses the current color's first gallery image as the share picture, or an empty
				// string when there is none. Any exception, such as a tap before the detail has
				// loaded, is caught and logged, and nothing is shared.
				if (goodsDetail.goods_color.get(currentColorIndex).gallery != null && goodsDetail.goods_color.get(currentColorIndex).gallery.size() > 0) {
					ShareLauncher.startShareActivityWithTitle(mContext, goodsDetail.goods_name, "哎呀呀，好漂酿的宝贝呀~", goodsDetail.share_url,
							goodsDetail.goods_color.get(currentColorIndex).gallery.get(0).img_url);
				} else {
					ShareLauncher.startShareActivityWithTitle(mContext, goodsDetail.goods_name, "哎呀呀，好漂酿的宝贝呀~", goodsDetail.share_url, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.imgbCollect:
			// Collecting requires a login. Otherwise the login screen opens, and the collect
			// request is not sent.
			if (UserManager.isLoggedIn()) {
				// 收藏
				ApiRequests.collectGoods(mContext, goodsSn, new CollectCallback(mContext));
			} else {
				startActivity(new Intent(mContext, LoginActitvity.class));
			}
			break;
		case R.id.imgbComment:
			Intent commentIntent = new Intent(mContext, GoodsCommentActivity.class);
			commentIntent.putExtra("extras_goods_sn", goodsSn);
			// A tap before the detail has loaded does nothing.
			if (goodsDetail == null) {
				break;
			}
			commentIntent.putExtra("extras_goods_comment_count", goodsDetail.comment_total);
			startActivity(commentIntent);
			break;
		case R.id.imgbCall:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:4000-000000")));
			break;
		case R.id.btnDetail:
			// The detail page loads only on demand. Hiding the button afterwards means the URL is
			// loaded at most once.
			if (goodsDetail == null) {
				break;
			}
			detailButton.setVisibility(View.GONE);
			webLine.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(goodsDetail.detail_url);
			break;
		case R.id.imgbSmallImageLeft:
			// Scrolls the strip one thumbnail left, then moves the selection left unless it is
			// already on the first color; for example, selectedIndex 0 stays at 0.
			horizontalScroll.scrollByItem(false);
			if ((colorAdapter.selectedIndex - 1) >= 0) {
				currentColorIndex = colorAdapter.selectedIndex - 1;
				selectImage(currentColorIndex);
			}
			break;
		case R.id.imgbSmallImageRight:
			horizontalScroll.scrollByItem(true);
			// Moves right only below the last index; with 3 colors and selectedIndex 2, the test 2
			// < 2 fails and nothing changes.
			if (colorAdapter.selectedIndex < (colorAdapter.getCount() - 1)) {
				currentColorIndex = colorAdapter.selectedIndex + 1;
				selectImage(currentColorIndex);
			}
			break;
		case R.id.btnAddShopCart:
			if (goodsDetail == null) {
				return;
			}
			// Type 1 products open the add-to-cart screen without a type extra. Other types pass
			// extras_type 2, matching the deposit display bindGoodsDetail sets up for them.
			if (goodsDetail.type == 1) {
				// 立即购买
				Intent selectIntent = new Intent(mContext, GoodsDetailAddShopCartAcitivity.class);
				selectIntent.putExtra("extras_goods", new com.google.gson.Gson().toJson(goodsDetail));
				selectIntent.putExtra("extras_current_color_code", colorCode);
				startActivityForResult(selectIntent, REQUEST_ADD_SHOP_CART);
			} else {
				Intent selectIntent = new Intent(mContext, GoodsDetailAddShopCartAcitivity.class);
				selectIntent.putExtra("extras_goods", new com.google.gson.Gson().toJson(goodsDetail));
				selectIntent.putExtra("extras_current_color_code", colorCode);
				selectIntent.putExtra("extras_type", 2);
				startActivityForResult(selectIntent, REQUEST_ADD_SHOP_CART);
			}
			break;
		// Buy-now passes extras_type 3 and the add-to-cart image passes 1. Both images sit in
		// buyArea, which bindGoodsDetail shows only for type 1 products.
		case R.id.imgBuyNow:
			Intent selectIntent = new Intent(mContext, GoodsDetailAddShopCartAcitivity.class);
			selectIntent.putExtra("extras_type", 3);
			selectIntent.putExtra("extras_goods", new com.google.gson.Gson().toJson(goodsDetail));
			selectIntent.putExtra("extras_current_color_code", colorCode);
			startActivityForResult(selectIntent, REQUEST_ADD_SHOP_CART);
			break;
		case R.id.imgAddToShopCart:
			Intent intent = new Intent(mContext, GoodsDetailAddShopCartAcitivity.class);
			intent.putExtra("extras_type", 1);
			intent.putExtra("extras_goods", new com.google.gson.Gson().toJson(goodsDetail));
			intent.putExtra("extras_current_color_code", colorCode);
			startActivityForResult(intent, REQUEST_ADD_SHOP_CART);
			break;
		}
	}

	private void loadGoodsDetail() {
		// The detail request's handle goes to the base class through addRequestHandle;
		// DetailCallback drives the loading and empty states.
		addRequestHandle(ApiRequests.getProductDetail(mContext, goodsSn, new DetailCallback(mContext)));
	}

	private void bindGoodsDetail(GoodsDetailBean detailBean) {
		goodsDetail = detailBean;
		// 双11活动
		if (detailBean.is_double_eleven_goods) {
			// Inflating a ViewStub replaces it in the layout, so this block depends on the stub
			// still being present when the bean is bound.
			ViewStub viewStub = (ViewStub) findViewById(R.id.promoteArea);
			promoteArea = viewStub.inflate();
			promotePrice = (TextView) promoteArea.findViewById(R.id.promotePrice);
			promoteDesc = (TextView) promoteArea.findViewById(R.id.promoteDesc);
			promotePrice.setText(AppUtils.formatPriceWithColors(detailBean.the_start_price, 12, 24, 12, mContext.getResources().getColor(R.color.white)));
			promoteDesc.setText(detailBean.the_description);
		}

		// 基本信息
		saleCount.setText(String.format(getString(R.string.goods_detail_sale), detailBean.sales_number));
		integralText.setText(String.format(getString(R.string.goods_detail_integar), detailBean.integral));
		titleText.setText(detailBean.goods_name);
		snText.setText(String.format(getString(R.string.goods_detail_sn), detailBean.goods_sn));
		materialText.setText(String.format(getString(R.string.goods_detail_material), detailBean.material_name));
		typeText.setText(String.format(getString(R.string.goods_detail_type), detailBean.series_name));
		// The promo row and its divider are hidden when there are no promo entries; otherwise one
		// badge is added to promoLayout for each entry.
		if (detailBean.promo_info == null || detailBean.promo_info.size() < 1) {
			promoLine.setVisibility(View.GONE);
			promoLayout.setVisibility(View.GONE);
		}
		if (detailBean.promo_info != null) {
			for (int i = 0; i < detailBean.promo_info.size(); i++) {
				OrderGoodsViews.addBadge(detailBean.promo_info.get(i).pr_type, mContext, promoLayout, detailBean.promo_info.get(i).pr_name);
			}
		}
		if (detailBean.type == 1) {
			// 立即购买
			buyArea.setVisibility(View.VISIBLE);
			addCartButton.setVisibility(View.GONE);
			// Normal sale: the market price is shown struck through, with the VIP price and rank
			// label for VIP users, and the shop price with the label hidden for everyone else.
			marketPrice.setText(AppUtils.formatStrikePrice(detailBean.market_price, 14, 14, mContext.getResources().getColor(R.color.brown4)));
			if (detailBean.is_vip) {
				shopPrice.setText(AppUtils.formatPrice(detailBean.vip_price, 18, 24, mContext.getResources().getColor(R.color.red1)));
				priceType.setVisibility(View.VISIBLE);
				priceType.setText(detailBean.vip_rank);
			} else {
				priceType.setVisibility(View.INVISIBLE);
				shopPrice.setText(AppUtils.formatPrice(detailBean.shop_price, 18, 24, mContext.getResources().getColor(R.color.red1)));
			}
			addCartButton.setClickable(true);
		} else {
			buyArea.setVisibility(View.GONE);
			addCartButton.setVisibility(View.VISIBLE);

			// Presale: the main price is the deposit and the secondary line is deposit plus
			// balance, so a deposit of 100 with a balance of 399 shows 499.
			shopPrice.setText(AppUtils.formatPrice(detailBean.deposit, 18, 24, mContext.getResources().getColor(R.color.red1)));
			priceType.setVisibility(View.VISIBLE);
			priceType.setText(getString(R.string.deposit));
			Logger.info("bean.market_price:" + detailBean.market_price);
			marketPrice.setText(AppUtils.formatPrice(detailBean.deposit + detailBean.balance, 14, 14, mContext.getResources()
					.getColor(R.color.brown4)));

			// Both timestamps are converted to milliseconds to compare with the current time; the
			// button is enabled only when now lies inside the inclusive window.
			long startTime = DensityUtils.timestampToMillis(detailBean.presell_start_timestamp);
			long endTime = DensityUtils.timestampToMillis(detailBean.presell_end_timestamp);
			Logger.info("startTime:" + startTime);
			Logger.info("endTime:" + endTime);
			Logger.info("System.currentTimeMillis():" + System.currentTimeMillis());
			if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() <= endTime) {
				addCartButton.setText("立即付定金");
				addCartButton.setBackgroundResource(R.drawable.btn_common_green);
				addCartButton.setClickable(true);
			} else {
				// Before the window opens, the button shows the start date as month and day plus a
				// suffix; after it closes, it shows an ended label. The button is disabled in both
				// cases.
				if (System.currentTimeMillis() < startTime) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
					addCartButton.setText(simpleDateFormat.format(new Date(startTime)) + "即将开始");
				} else {
					addCartButton.setText("已结束");
				}
				addCartButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
				addCartButton.setClickable(false);
			}
		}

		setCollectIcon(detailBean.is_collect);
		// A count of zero or less is shown as empty text rather than "0".
		if (detailBean.comment_total > 0) {
			commentCount.setText(String.valueOf(detailBean.comment_total));
		} else {
			commentCount.setText("");
		}

		// 颜色选择
		if (detailBean.goods_color.size() > 0) {
			// Finds the first color whose code equals the intent's color code; when none matches,
			// currentColorIndex keeps its value.
			if (!TextUtils.isEmpty(colorCode)) {
				for (int i = 0; i < detailBean.goods_color.size(); i++) {
					if (detailBean.goods_color.get(i).color_code.equals(colorCode)) {
						currentColorIndex = i;
						break;
					}
				}
			}
			// selectColor runs only when colors exist, so a product with no colors leaves the
			// pager empty.
			selectColor(currentColorIndex);
		}
		colorAdapter.colors = detailBean.goods_color;
		colorAdapter.selectedIndex = currentColorIndex;
		colorAdapter.notifyDataSetChanged();
		// 颜色不足3个不规则，不显示左右
		if (detailBean.goods_color.size() < 3) {
			scrollLeftButton.setVisibility(View.GONE);
			scrollRightButton.setVisibility(View.GONE);
			int rightPadding = 0;
			if (detailBean.goods_color.size() < 2) {
				rightPadding = (int) DensityUtils.dpToPx(48.0f, mContext);
			} else {
				rightPadding = (int) DensityUtils.dpToPx(96.0f, mContext);
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(rightPadding, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 0, (int) DensityUtils.dpToPx(4.0f, mContext), 0);
			horizontalScroll.setLayoutParams(llp);
		}

		// 显示尺码
		if (detailBean.size_table == null || detailBean.size_table.size() < 2) {
			sizeList.setVisibility(View.GONE);
			sizeIntro.setVisibility(View.GONE);
		}
		sizeList.setAdapter(new TableAdapter(mContext, detailBean.size_table));
		// Gives the list its full content height so every row shows without the list scrolling on
		// its own.
		setListViewHeight(sizeList);

		updateCollectCount(detailBean.collect_total);

		// Lays out one grid item per color at 48dp each before the adapter and click listener are
		// attached.
		horizontalScroll.setItemLayout(detailBean.goods_color.size(), 2, (int) DensityUtils.dpToPx(48.0f, mContext));
		horizontalScroll.setAdapter(colorAdapter);
		horizontalScroll.setOnItemClickListener(new GoodsDetailItemClickListener(GoodsDetailActivity.this));
		horizontalScroll.getGridView().setSelector(R.drawable.shape_rectangle_transparent);
		// Returns the outer scroll view to the top once all the content has been bound.
		contentScroll.smoothScrollTo(0, 0);
		updateIndicator();

		// Steps the strip right once per index so a preselected color is in view; index 3 takes
		// three steps.
		for (int i = 0; i < currentColorIndex; i++) {
			horizontalScroll.scrollByItem(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the add-to-cart request shows the toast; any other result is
		// ignored.
		if (requestCode == REQUEST_ADD_SHOP_CART && resultCode == RESULT_OK) {
			ToastUtils.showToast("已成功加入购物车", mContext);
		}
	}

	@SuppressWarnings("unused")
	private void showAddedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("已成功加入购物车");
		builder.setNegativeButton("去购物车", new GoodsDetailDialogListener(GoodsDetailActivity.this));
		builder.setPositiveButton("继续逛逛", null);
		builder.create().show();
	}

	/**
	 * Maps the detail request's life cycle onto the screen: loading view on start, bound content
	 * on success, empty view on failure.
	 */
	class DetailCallback extends ApiCallback {
		public DetailCallback(Context mContext) {
			super(mContext);
		}

		@Override
		public void onDo(JSONObject jp) {
			super.onDo(jp);
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// Any exception from parsing or from bindGoodsDetail lands in the catch and shows
				// the empty view with an error message.
				GoodsDetailBean bean = gson.fromJson(jp.toString(), GoodsDetailBean.class);
				if (bean != null) {
					Logger.info(gson.toJson(bean));
					bindGoodsDetail(bean);
					hideLoading();
				} else {
					ToastUtils.showToast("数据出错", GoodsDetailActivity.this.mContext);
					showEmptyView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showEmptyView("数据异常");
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoading();
		}

		@Override
		public void onFail(String message) {
			super.onFail(message);
			showEmptyView(message);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * Keeps four things in step: the index, the adapter's highlighted thumbnail, the pager's
	 * gallery, and the page indicator.
	 */
	final void selectImage(int position) {
		currentColorIndex = position;
		colorAdapter.selectedIndex = currentColorIndex;
		colorAdapter.notifyDataSetChanged();
		selectColor(currentColorIndex);
		updateIndicator();
	}

	/**
	 * 重置listview高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView) {
		// Sums the top and bottom padding, each row's measured height, and one divider between
		// each pair of rows; for example, 8+8 padding, three 40px rows and a 1px divider give
		// 16+120+2 = 138.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// ViewGroup rows get wrap_content layout params so measure has params to work from.
			if (listItem instanceof ViewGroup) {
				listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Looks up views only; it must run after setContentView and before onCreate attaches listeners
	 * to these fields.
	 */
	private void initViews() {
		// 基本信息
		viewPager = (ViewPager) findViewById(R.id.vpContent);
		shareButton = (ImageButton) findViewById(R.id.imgbShare);
		collectButton = (ImageButton) findViewById(R.id.imgbCollect);
		collectCount = (TextView) findViewById(R.id.tvCollect);
		commentButton = (ImageButton) findViewById(R.id.imgbComment);
		commentCount = (TextView) findViewById(R.id.tvComment);
		callButton = (ImageButton) findViewById(R.id.imgbCall);
		saleCount = (TextView) findViewById(R.id.tvSale);
		integralText = (TextView) findViewById(R.id.tvIntegral);
		promoLayout = (LinearLayout) findViewById(R.id.linProme);
		promoLine = (ImageView) findViewById(R.id.imgvLineProme);
		titleText = (TextView) findViewById(R.id.tvTitle);
		snText = (TextView) findViewById(R.id.tvSn);
		typeText = (TextView) findViewById(R.id.tvType);
		materialText = (TextView) findViewById(R.id.tvMaterial);
		// 颜色选择
		webLine = (ImageView) findViewById(R.id.imgvLineWeb);
		scrollRightButton = (ImageButton) findViewById(R.id.imgbSmallImageRight);
		scrollLeftButton = (ImageButton) findViewById(R.id.imgbSmallImageLeft);
		detailButton = (Button) findViewById(R.id.btnDetail);
		webView = (WebView) findViewById(R.id.webContent);
		shopPrice = (TextView) findViewById(R.id.tvShopPrice);
		marketPrice = (TextView) findViewById(R.id.tvMarketPrice);
		indicator = (TextView) findViewById(R.id.tvIndicator);
		addCartButton = (Button) findViewById(R.id.btnAddShopCart);
		sizeList = (ListView) findViewById(R.id.lvSize);
		horizontalScroll = (MyHScrollView) findViewById(R.id.myScroolView);
		contentScroll = (SuperScrollview) findViewById(R.id.sclContent);
		sizeIntro = (TextView) findViewById(R.id.tvSizeIntro);
		priceType = (TextView) findViewById(R.id.tvPriceType);
		buyNowButton = (ImageButton) findViewById(R.id.imgBuyNow);
		addToCartButton = (ImageButton) findViewById(R.id.imgAddToShopCart);

		buyArea = (RelativeLayout) findViewById(R.id.buyArea);

	}

	/**
	 * Builds one GoodsDetailImageFragment per gallery image. Returning POSITION_NONE makes
	 * notifyDataSetChanged recreate every page, which selectColor relies on when it swaps
	 * galleries.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {
		public List<GoodsDetailBean.Gallery> galleries;

		public ViewPagerAdapter(FragmentManager fm, List<GoodsDetailBean.Gallery> galleries) {
			super(fm);
			this.galleries = galleries;
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment gets the whole gallery list plus its own index.
			return GoodsDetailImageFragment.newInstance(galleries, position);
		}

		@Override
		public int getCount() {
			return galleries == null ? 0 : galleries.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	private void updateCartBadge() {
		// The cart icon shows the item count when it is positive; at zero or below the badge is
		// hidden.
		int num = ShopCartHelper.getShopCartNum();
		if (num > 0) {
			setRightImageButtonTips(String.valueOf(num));
		} else {
			hideRightImageButtonTips();
		}
	}

	private void updateCollectCount(int count) {
		if (count > 0) {
			collectCount.setText(String.valueOf(count));
		} else {
			collectCount.setText("");
		}
	}

	private void setCollectIcon(boolean isCollected) {
		if (isCollected) {
			collectButton.setImageResource(R.drawable.btn_goods_deatil_collected);
		} else {
			collectButton.setImageResource(R.drawable.btn_goods_detail_collect);
		}
	}

	/**
	 * Shows a submitting progress dialog while the collect request runs. On success, the current
	 * is_collect flag decides the direction: the flag is flipped, collect_total changes by one,
	 * the icon and count are refreshed, and GoodsHelper is told of the new state.
	 */
	class CollectCallback extends ApiCallback {

		public CollectCallback(Context mContext) {
			super(mContext);
			setShowProgressDialog(GoodsDetailActivity.this.getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject jp) {
			super.onDo(jp);
			// A response that arrives before the detail is bound leaves everything unchanged.
			if (goodsDetail == null) {
				return;
			}
			if (goodsDetail.is_collect) {
				goodsDetail.is_collect = false;
				goodsDetail.collect_total = goodsDetail.collect_total - 1;
				updateCollectCount(goodsDetail.collect_total);
				setCollectIcon(false);
				GoodsHelper.sendCollectionChange(GoodsDetailActivity.this.mContext, goodsDetail.goods_sn, false);
			} else {
				goodsDetail.is_collect = true;
				setCollectIcon(true);
				goodsDetail.collect_total = goodsDetail.collect_total + 1;
				updateCollectCount(goodsDetail.collect_total);
				GoodsHelper.sendCollectionChange(GoodsDetailActivity.this.mContext, goodsDetail.goods_sn, true);
			}
		}
	}
}
