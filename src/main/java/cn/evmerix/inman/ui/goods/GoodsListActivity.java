/*
 * Shows one product list for a category, a promotion or a search keyword, with three sort tabs
 * (sales, price, newest) and a grid/list switch. onCreate reads the intent extras once to pick the
 * source. Every tab tap goes through selectSort, which picks an order code and hands it to
 * loadFragment. loadFragment swaps a new list fragment into the content frame. The fragment
 * reports its loaded JSON and saved positions back through the GoodsListCallback methods into
 * three maps keyed by order code, and a later load of the same order passes those values into the
 * new fragment. The chosen display mode is written to GoodsHelper so it is read again on the next
 * visit.
 */
package cn.evmerix.inman.ui.goods;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.ui.fragment.GoodListBaseFragment;
import cn.evmerix.inman.ui.fragment.GoodsLisKeyWordtFragment;
import cn.evmerix.inman.ui.fragment.GoodsListFragment;
import cn.evmerix.inman.ui.fragment.GoodsListPromoFragment;
import cn.evmerix.inman.util.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GoodsListActivity extends BaseHeadActivity implements View.OnClickListener, GoodsListFragment.GoodsListCallback {
	/**
	 * Intent extra keys. A caller sets the category id and the title, and may add a promotion id
	 * or a keyword; loadFragment gives those two priority over the category.
	 */
	public final static String EXTRA_CAT_ID = "extras_cat_id";
	public final static String EXTRA_NAME = "extras_name";
	public final static String EXTRA_PRO_ID = "extras_pro_id";
	public final static String EXTRA_KEYWORD = "extras_keyword";

	private TextView tvSale;
	private LinearLayout linSale;
	private TextView tvPrice;
	private LinearLayout linPrice;
	private TextView tvNew;
	private LinearLayout linNew;
	private ImageButton imgbBig;
	private ImageButton imgbSmall;
	private LinearLayout linDisplay;
	private FrameLayout fltContent;

	/**
	 * -1 means the value was not given. proId stays -1 unless EXTRA_PRO_ID is present, and
	 * loadFragment takes the promotion path only when it differs from -1.
	 */
	private long catId = -1;
	private long proId = -1;
	private String title;
	private String keyword;

	// each sort keeps its own order code; selecting the active sort again toggles it
	private int sortType = SORT_NEW;
	/**
	 * Each tab has its own pair of order codes: sales toggles between 1 and 2, price between 3 and
	 * 4, and newest between 5 and 6. updateSortIcons treats 1, 3 and 6 as descending. sortType
	 * starts at SORT_NEW, so the first selectSort(SORT_SALE) in onCreate takes the switch branch
	 * and loads order 1 without toggling it.
	 */
	private int saleOrder = 1;
	private int priceOrder = 4;
	private int newOrder = 6;
	private boolean isBigDisplay = GoodsHelper.LIST_MODE_DEFAULT;

	/**
	 * Caches keyed by order code. The first holds the product JSON from saveProductList, the
	 * second the value from saveListPosition, and the third the value from saveGridPosition.
	 * loadFragment reuses them only once JSON for that order is present.
	 */
	private HashMap<Integer, String> sortTitles = new HashMap<Integer, String>();
	private HashMap<Integer, Integer> sortCounts = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> sortPositions = new HashMap<Integer, Integer>();
	/**
	 * The fragment now shown in fltContent. It is null until the first loadFragment, so the
	 * display switches made in onCreate skip setPosition.
	 */
	private GoodListBaseFragment currentFragment;

	public final static int SORT_SALE = 1;
	public final static int SORT_PRICE = 2;
	public final static int SORT_NEW = 3;

	/**
	 * Reports this screen as a named page to Umeng analytics. onPause ends the same page name, so
	 * the two strings must stay identical.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品列表");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品列表");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// The category id defaults to -1 when the extra is absent. title is null when EXTRA_NAME
		// is missing.
		catId = getIntent().getLongExtra(EXTRA_CAT_ID, -1);
		title = getIntent().getStringExtra(EXTRA_NAME);
		if (getIntent().hasExtra(EXTRA_PRO_ID)) {
			proId = getIntent().getLongExtra(EXTRA_PRO_ID, -1);
		}
		if (getIntent().hasExtra(EXTRA_KEYWORD)) {
			keyword = getIntent().getExtras().getString(EXTRA_KEYWORD);
		}

		setContentView(R.layout.activity_goods_list);
		initViews();

		setHeadButtonLeftWithDrawable(title, new GoodsListCloseListener(this));
		// Grid is shown as selected before the saved mode is read; the switch call below
		// overwrites these images and the clickability in either branch.
		imgbBig.setImageResource(R.drawable.btn_goods_list_big_display_press);
		imgbBig.setClickable(false);

		imgbBig.setOnClickListener(this);
		imgbSmall.setOnClickListener(this);
		linSale.setOnClickListener(this);
		linPrice.setOnClickListener(this);
		linNew.setOnClickListener(this);

		// Restores the last display mode before the first list loads, so loadFragment builds the
		// fragment in that mode.
		isBigDisplay = GoodsHelper.isListMode();
		if (isBigDisplay == GoodsHelper.BOOL_FALSE) {
			switchToListDisplay();
		} else {
			switchToGridDisplay();
		}

		// Opens on the sales-descending list (order 1) and paints the tabs.
		selectSort(SORT_SALE);
	}

	private void initViews() {
		tvSale = (TextView) findViewById(R.id.tvSale);
		linSale = (LinearLayout) findViewById(R.id.linSale);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		linPrice = (LinearLayout) findViewById(R.id.linPrice);
		tvNew = (TextView) findViewById(R.id.tvNew);
		linNew = (LinearLayout) findViewById(R.id.linNew);
		imgbBig = (ImageButton) findViewById(R.id.imgbBig);
		imgbSmall = (ImageButton) findViewById(R.id.imgbSmall);
		linDisplay = (LinearLayout) findViewById(R.id.linDisplay);
		fltContent = (FrameLayout) findViewById(R.id.fltContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linSale:
			selectSort(SORT_SALE);
			break;
		case R.id.linPrice:
			selectSort(SORT_PRICE);
			break;
		case R.id.linNew:
			selectSort(SORT_NEW);
			break;
		// Only the unselected display button is clickable, so a click here always changes the
		// mode.
		case R.id.imgbBig:
			switchToGridDisplay();
			break;
		case R.id.imgbSmall:
			switchToListDisplay();
			break;
		}
	}

	/**
	 * Switches to list display. It tells the current fragment mode 2, the same value loadFragment
	 * passes as displayMode for list. It then swaps which button looks pressed and which accepts
	 * clicks, and saves the choice.
	 */
	private void switchToListDisplay() {
		if (currentFragment != null) {
			currentFragment.setPosition(2);
		}

		isBigDisplay = GoodsHelper.BOOL_FALSE;
		imgbBig.setImageResource(R.drawable.btn_goods_list_big_display);
		imgbSmall.setImageResource(R.drawable.btn_goods_list_small_display_press);

		imgbBig.setClickable(true);
		imgbSmall.setClickable(false);
		GoodsHelper.setListMode(GoodsHelper.BOOL_FALSE);
	}

	/**
	 * Mirror of switchToListDisplay for grid, using mode 1 and LIST_MODE_DEFAULT.
	 */
	private void switchToGridDisplay() {
		if (currentFragment != null) {
			currentFragment.setPosition(1);
		}

		imgbBig.setImageResource(R.drawable.btn_goods_list_big_display_press);
		imgbSmall.setImageResource(R.drawable.btn_goods_list_small_display);

		imgbBig.setClickable(false);
		imgbSmall.setClickable(true);
		isBigDisplay = GoodsHelper.LIST_MODE_DEFAULT;
		GoodsHelper.setListMode(GoodsHelper.LIST_MODE_DEFAULT);
	}

	/**
	 * Reselecting the active tab flips its direction and reloads; choosing another tab keeps that
	 * tab's last direction. Example: on Sales, tapping Price loads order 4, its starting value.
	 * Tapping Price again sets priceOrder to 3 and loads order 3. The icons are repainted in both
	 * cases.
	 */
	private void selectSort(int type) {
		if (sortType == type) {
			switch (sortType) {
			case SORT_SALE:
				if (saleOrder == 1) {
					saleOrder = 2;
				} else {
					saleOrder = 1;
				}
				loadFragment(saleOrder);
				break;
			case SORT_PRICE:
				if (priceOrder == 3) {
					priceOrder = 4;
				} else {
					priceOrder = 3;
				}
				loadFragment(priceOrder);
				break;
			case SORT_NEW:
				if (newOrder == 6) {
					newOrder = 5;
				} else {
					newOrder = 6;
				}
				loadFragment(newOrder);
				break;
			}
		} else {
			sortType = type;
			switch (sortType) {
			case SORT_SALE:
				loadFragment(saleOrder);
				break;
			case SORT_PRICE:
				loadFragment(priceOrder);
				break;
			case SORT_NEW:
				loadFragment(newOrder);
				break;
			}
		}
		updateSortIcons();
	}

	/**
	 * Builds and shows the list fragment for one order code. The source is chosen in this order: a
	 * non-empty keyword, then a promotion (proId not -1), then the category. Each call creates a
	 * new fragment and replaces whatever is in fltContent.
	 */
	private void loadFragment(int orderType) {
		// reuse the cached list and scroll positions saved for this order
		if (sortTitles.containsKey(orderType)) {
			// Missing saved values default to 0.
			int position = 0;
			int count = 0;
			if (sortPositions.containsKey(orderType)) {
				position = sortPositions.get(orderType);
			}

			if (sortCounts.containsKey(orderType)) {
				count = sortCounts.get(orderType);
			}
			
			int displayMode;
			// Maps the boolean mode to the int code the cached-data factories take: 1 for grid, 2
			// for list. These match the setPosition values in the switch methods.
			if(isBigDisplay == GoodsHelper.LIST_MODE_DEFAULT){
				displayMode = 1;
			}else{
				displayMode = 2;
			}

			if (!TextUtils.isEmpty(keyword)) {
				Logger.info("searche");
				currentFragment = GoodsLisKeyWordtFragment.createWithCatData(keyword, orderType,
						sortTitles.get(orderType), position, count,displayMode);
			} else if (proId != -1) {
				Logger.info("proId" + proId);
				currentFragment = GoodsListPromoFragment.newInstance(proId, orderType, sortTitles.get(orderType),
						position, count, displayMode);
			} else {
				Logger.info("catID" + catId);
				currentFragment = GoodsListFragment.createWithCatData(catId, orderType, sortTitles.get(orderType),
						position, count,displayMode);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fltContent, currentFragment).commit();
		} else {
			// No cached JSON exists yet for this order, so the fragment is created fresh and
			// receives the boolean mode directly.
			if (!TextUtils.isEmpty(keyword)) {
				currentFragment = GoodsLisKeyWordtFragment.createWithKeywordMode(keyword, orderType, isBigDisplay);
			} else if (proId != -1) {
				currentFragment = GoodsListPromoFragment.newInstance(proId, orderType, isBigDisplay);
			} else {
				currentFragment = GoodsListFragment.createWithCatIdMode(catId, orderType, isBigDisplay);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fltContent, currentFragment).commit();
		}
	}

	/**
	 * Paints all three tabs brown, each with the arrow for its own stored direction (descending
	 * for 1, 3 and 6). It then repaints only the active tab green, so inactive tabs still show the
	 * direction they would load.
	 */
	private void updateSortIcons() {
		if (saleOrder == 1) {
			setSortStyle(tvSale, R.color.brown2, R.drawable.icon_order_desc_brown);
		} else {
			setSortStyle(tvSale, R.color.brown2, R.drawable.icon_order_asc_brown);
		}

		if (priceOrder == 3) {
			setSortStyle(tvPrice, R.color.brown2, R.drawable.icon_order_desc_brown);
		} else {
			setSortStyle(tvPrice, R.color.brown2, R.drawable.icon_order_asc_brown);
		}

		if (newOrder == 6) {
			setSortStyle(tvNew, R.color.brown2, R.drawable.icon_order_desc_brown);
		} else {
			setSortStyle(tvNew, R.color.brown2, R.drawable.icon_order_asc_brown);
		}

		switch (sortType) {
		case SORT_SALE:
			setSortStyle(tvSale, R.color.green1, saleOrder == 1 ? R.drawable.icon_order_desc_green
					: R.drawable.icon_order_asc_green);
			break;
		case SORT_PRICE:
			setSortStyle(tvPrice, R.color.green1, priceOrder == 3 ? R.drawable.icon_order_desc_green
					: R.drawable.icon_order_asc_green);
			break;
		case SORT_NEW:
			setSortStyle(tvNew, R.color.green1, newOrder == 6 ? R.drawable.icon_order_desc_green
					: R.drawable.icon_order_asc_green);
			break;
		}
	}

	/**
	 * setBounds with the icon's minimum size is required because setCompoundDrawables uses the
	 * drawable's existing bounds and draws nothing without them.
	 */
	private void setSortStyle(TextView textView, int colorResId, int iconResId) {
		textView.setTextColor(getResources().getColor(colorResId));
		Drawable orderIcon = getResources().getDrawable(iconResId);
		orderIcon.setBounds(0, 0, orderIcon.getMinimumWidth(), orderIcon.getMinimumHeight());
		textView.setCompoundDrawables(null, null, orderIcon, null);
	}

	/**
	 * Caching the JSON here makes the next loadFragment for this order take the cached-data path.
	 */
	@Override
	public void saveProductList(int orderType, String json) {
		sortTitles.put(orderType, json);
	}

	/**
	 * Left empty; the view type reported by the fragment is not stored.
	 */
	@Override
	public void onViewTypeChanged(int viewType, int orderType) {
	}

	/**
	 * Stored in sortCounts, which loadFragment passes as the count argument.
	 */
	@Override
	public void saveListPosition(int orderType, int position) {
		sortCounts.put(orderType, position);
	}

	/**
	 * Stored in sortPositions, which loadFragment passes as the position argument.
	 */
	@Override
	public void saveGridPosition(int orderType, int position) {
		sortPositions.put(orderType, position);
	}
}
