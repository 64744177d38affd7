/*
 * Shows the new goods of one category as a swipeable pager, one fragment per product, with the
 * current product's prices and a strip of thumbnails. onCreate reads the category id, attaches an
 * empty pager and requests the goods. DetailLoadCallback then fills goodsList, refreshes the pager
 * and shows the first product's price and thumbnails. goodsList is the shared state: each bean's
 * currentPosition (the selected image) and its collect fields are changed here and passed into
 * newly built fragments, so the pager rebuilds every page after each change. Collecting needs a
 * logged-in user and runs through collectGoods and CollectCallback.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ImageAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.NewGoodsBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.BaseActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.MyHScrollView;
import cn.evmerix.inman.view.SquareViewPager;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class NewGoodsDetailActivity extends BaseActivity implements View.OnClickListener, NewGoodsDetailFragment.OnCollectClickListener {
	public final static String EXTRA_CAT_ID = "extras_cat_id";
	public final static String EXTRA_TITLE = "extras_title";

	private SquareViewPager imagePager;
	private TextView titleText;
	private ImageButton closeButton;
	private ImageButton collectButton;
	private TextView shopPriceText;
	private TextView marketPriceText;
	private MyHScrollView thumbScroll;
	private ImageView backgroundImage;
	private ImageButton smallLeftButton;
	private ImageButton smallRightButton;

	private long catId;
	private String title;
	List<NewGoodsBean> goodsList;
	DetailPagerAdapter pagerAdapter;
	ImageAdapter imageAdapter;
	/**
	 * Index of the product whose thumbnails the arrow buttons act on.
	 */
	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Missing extras throw here and end the activity. finish only schedules the close, so the
		// rest of onCreate still runs.
		try {
			catId = getIntent().getExtras().getLong(EXTRA_CAT_ID);
			title = getIntent().getExtras().getString(EXTRA_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		setContentView(R.layout.activity_new_goods_detail);
		initViews();
		// The adapter reports zero pages while goodsList is null, so the pager can be attached
		// before the request returns.
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
		imagePager.setAdapter(pagerAdapter);
		loadGoods();
		
		closeButton.setOnClickListener(this);
		titleText.setText(title);
		imagePager.setOnPageChangeListener(new NewGoodsDetailPageChangeListener(this));
		
		smallLeftButton.setOnClickListener(this);
		smallRightButton.setOnClickListener(this);
	}

	private void loadGoods() {
		addRequestHandle(ApiRequests.getNewGoods(mContext, String.valueOf(catId), new DetailLoadCallback(mContext)));
	}

	/**
	 * Shows the prices of the product at position, which must be inside goodsList: the shop price
	 * at the larger size in brown1, and the market price struck through in brown2.
	 */
	final void showPrice(int position) {
		NewGoodsBean goods = goodsList.get(position);
		shopPriceText.setText(AppUtils.formatPrice(goods.shop_price, 14, 22, getResources().getColor(R.color.brown1)));
		marketPriceText.setText(AppUtils.formatStrikePrice(goods.market_price, 14, 14, getResources().getColor(R.color.brown2)));
	}

	/**
	 * Rebuilds the thumbnail strip for one product with a new adapter, whose highlighted item
	 * comes from the bean's currentPosition. Does nothing before the goods load or for an
	 * out-of-range position.
	 */
	final void showImages(int position) {
		if (goodsList != null && goodsList.size() > position) {
			imageAdapter = new ImageAdapter(mContext);
			imageAdapter.images = goodsList.get(position).img_list;
			imageAdapter.selectedPosition = goodsList.get(position).currentPosition;
			thumbScroll.setItemLayout(goodsList.get(position).img_list.size(), 2, (int)DensityUtils.dpToPx(48.0F, mContext));
			thumbScroll.setAdapter(imageAdapter);
			thumbScroll.setOnItemClickListener(new NewGoodsDetailItemClickListener(this, position));
			thumbScroll.getGridView().setSelector(R.drawable.shape_rectangle_transparent);
			
			// thumbnail strip is 48dp per image, up to four images
			int width;
			// Width by image count: 0 or 1 image gives 48dp, 2 gives 96dp, 3 gives 144dp, and 4 or
			// more gives 192dp. The arrow buttons are hidden in every case.
			if(goodsList.get(position).img_list.size() < 3){
				smallLeftButton.setVisibility(View.GONE);
				smallRightButton.setVisibility(View.GONE);
				if(goodsList.get(position).img_list.size()<2){
					width = (int)DensityUtils.dpToPx(48.0F, mContext);
				}else{
					width = (int)DensityUtils.dpToPx(96.0F, mContext);
				}
			}else{
				smallLeftButton.setVisibility(View.GONE);
				smallRightButton.setVisibility(View.GONE);
				if(goodsList.get(position).img_list.size() == 3){
					width = (int)DensityUtils.dpToPx(144.0F, mContext);
				}else{
					width = (int)DensityUtils.dpToPx(192.0F, mContext);
				}
			}
			LinearLayout.LayoutParams params =new  LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT); 
			thumbScroll.setLayoutParams(params);
		}
	}

	private void initViews() {
		backgroundImage = (ImageView) findViewById(R.id.imgvBg);
		titleText = (TextView) findViewById(R.id.tvTitle);
		closeButton = (ImageButton) findViewById(R.id.imgbClose);
		imagePager = (SquareViewPager) findViewById(R.id.vpContent);
		collectButton = (ImageButton) findViewById(R.id.imgbCollect);
		shopPriceText = (TextView) findViewById(R.id.tvShopPrice);
		marketPriceText = (TextView) findViewById(R.id.tvMarketPrice);
		thumbScroll = (MyHScrollView) findViewById(R.id.myScroolView);
		smallLeftButton = (ImageButton) findViewById(R.id.imgbSmallImageLeft);
		smallRightButton = (ImageButton) findViewById(R.id.imgbSmallImageRight);
		
		smallLeftButton.setVisibility(View.GONE);
		smallRightButton.setVisibility(View.GONE);
	}

	class DetailPagerAdapter extends FragmentStatePagerAdapter {
		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the bean, its index and its currently selected image.
			return NewGoodsDetailFragment.newInstance(goodsList.get(position), position,goodsList.get(position).currentPosition);
		}

		@Override
		public int getCount() {
			return goodsList == null ? 0 : goodsList.size();
		}

		/**
		 * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
		 * each fragment is rebuilt from the bean's current values.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	class DetailLoadCallback extends ApiCallback {
		public DetailLoadCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject json) {
			super.onDo(json);
			try {
				// Any failure, including a missing product_list, is caught and printed, and the
				// pager stays empty.
				goodsList = new Gson().fromJson(json.getString("product_list"), new NewGoodsListToken(this).getType());

				pagerAdapter.notifyDataSetChanged();
				// Only a non-empty list shows a price and thumbnails; an empty list keeps the
				// pager at zero pages.
				if (goodsList != null && goodsList.size() > 0) {
					showPrice(0);
					showImages(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCollect(int position) {
		collectGoods(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbSmallImageLeft:
			// Scrolls the strip one item back, then moves the selection only if it is above 0.
			// Example: from image 2, the bean's currentPosition becomes 1, the pages are rebuilt
			// with that value, and the thumbnail highlight follows.
			thumbScroll.scrollByItem(false);
			if(imageAdapter.selectedPosition - 1 >= 0){
				goodsList.get(currentIndex).currentPosition = imageAdapter.selectedPosition - 1;
				pagerAdapter.notifyDataSetChanged();
				imageAdapter.selectedPosition = goodsList.get(currentIndex).currentPosition;
				imageAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.imgbSmallImageRight:
			// Mirror of the left button, bounded by the last thumbnail: with 4 images the
			// selection stops at index 3.
			thumbScroll.scrollByItem(true);
			if(imageAdapter.selectedPosition  < imageAdapter.getCount() - 1){
				goodsList.get(currentIndex).currentPosition = imageAdapter.selectedPosition + 1;
				pagerAdapter.notifyDataSetChanged();
				imageAdapter.selectedPosition = goodsList.get(currentIndex).currentPosition;
				imageAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.imgbClose:
			closeDetail();
			break;
		}
	}
	
	/**
	 * The fade animation is set right after finish so the close uses it instead of the default
	 * transition.
	 */
	private void closeDetail(){
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	class CollectCallback extends ApiCallback {
		int position;

		public CollectCallback(Context context, int position) {
			super(context);
			// A progress dialog with the submitting message is shown while the request runs.
			setShowProgressDialog(NewGoodsDetailActivity.this.getString(R.string.message_submiting));
			this.position = position;
		}

		@Override
		public void onDo(JSONObject json) {
			super.onDo(json);
			// On success the bean is marked collected and its count is raised by one locally. The
			// pages are then rebuilt so the fragments receive the new values.
			goodsList.get(position).is_collect = true;
			goodsList.get(position).collect_total = goodsList.get(position).collect_total + 1;
			pagerAdapter.notifyDataSetChanged();
			ToastUtils.showToast(R.string.message_collect_success, NewGoodsDetailActivity.this.mContext);
		}
	}

	private void collectGoods(int position) {
		// A logged-in user sends the request only for goods not yet collected, so a repeat tap
		// does nothing. A logged-out user gets a message and is sent to the login screen.
		if (UserManager.isLoggedIn()) {
			if (goodsList != null && !goodsList.get(position).is_collect) {
				addRequestHandle(ApiRequests.collectGoods(mContext, goodsList.get(position).goods_sn, new CollectCallback(mContext, position)));
			}
		} else {
			ToastUtils.showToast(R.string.message_need_login, mContext);
			startActivity(new Intent(mContext, LoginActitvity.class));
		}
	}
}
