/*
 * Shows a distribution earnings summary above a list that holds either orders or settlement
 * records. onCreate binds the views, sets up the list and adapter, then requests the first page of
 * both lists and the summary figures. Each HomeListCallback appends its page to the adapter list
 * picked by its type code, assigns month section titles and marks that list finished when a page
 * comes back short. The loading and finished flags are shared with loadMore, which asks for the
 * next page of whichever list the adapter is showing.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.FenXiaoListAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.FenXiaoHomeBean;
import cn.evmerix.inman.bean.FenXiaoListBean;
import cn.evmerix.inman.e.RulePrefs;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FenXiaoHomeActivity extends BaseHeadActivity {

	private LinearLayout headerLayout;
	private TextView labelCurrentMonthMoney;
	private TextView currentMonthMoney;
	private TextView labelRate;
	private TextView currentRate;
	private TextView allMoney;
	private TextView allMoneySymbol;
	private TextView labelAllMoney;
	private TextView labelCurrentMonthUnSettleMoney;
	private TextView currentMonthUnSettleMoney;
	private ImageView middleLine;
	private TextView labelCurrentMonthSettledMoney;
	private TextView currentMonthUnSettledMoney;

	private TextView ruleText;
	private RadioButton orderRadio;
	private RadioButton settlementRadio;
	private FrameLayout layoutContainer;
	
	ListView listView;
	
	FenXiaoListAdapter adapter;

	// 订单是否已全部加载
	private boolean noMoreOrders = false;
	// 结算记录是否已全部加载
	private boolean noMoreMoney = false;
	// 是否正在加Order中
	private boolean orderLoading = false;
	// 是否正在加Money中
	private boolean moneyLoading = false;

	/**
	 * Serves as the request page size, as the divisor for the next page number and as the
	 * end-of-data test, so changing it changes all three.
	 */
	private int pageSize = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_fen_xiao_home);
		// Must run after setContentView and before setupViews, which uses listView and
		// layoutContainer.
		bindViews();
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_fen_xiao_home), new FenXiaoHomeCloseListener(this));
		setupViews();
		
		// Both lists fetch their first page up front, so either tab already has data; the type
		// code given to each callback picks which adapter list its response fills.
		addRequestHandle(ApiRequests.getDistributionRecords(mContext, 1, pageSize, new HomeListCallback(mContext, 2)));
		addRequestHandle(ApiRequests.getDistributionOrders(mContext, 1, pageSize, new HomeListCallback(mContext, 1)));
		addRequestHandle(ApiRequests.settleDistribution(mContext, new HomeInfoCallback(mContext)));
		
	}
	
	/**
	 * Does nothing while the shown list is finished or already loading. Otherwise the next page
	 * number comes from the item count: with 100 items and pageSize 50, n = 100 / 50 + 1 = 3.
	 */
	final void loadMore() {
		if (adapter.listType == 2 && !noMoreMoney && !moneyLoading) {
			int n = adapter.getCount() / pageSize + 1;
			Logger.info("TYPE_MONEY:" + n);
			addRequestHandle(ApiRequests.getDistributionRecords(mContext, n, pageSize, new HomeListCallback(mContext, 2)));
		} else if (adapter.listType == 1 && !noMoreOrders && !orderLoading) {
			int n = adapter.getCount() / pageSize + 1;
			Logger.info("TYPE_ORDER:" + n);
			addRequestHandle(ApiRequests.getDistributionOrders(mContext, n, pageSize, new HomeListCallback(mContext, 1)));
		}
	}
	
	class HomeListCallback extends ApiCallback {
		
		// 1: 订单列表, 2: 结算记录
		int type;

		public HomeListCallback(Context context, int type) {
			super(context);
			this.type = type;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// Set here and cleared in onFinish, so loadMore cannot start a second request for the
			// same list while one is open.
			if (type == 2) {
				moneyLoading = true;
			} else if (type == 1) {
				orderLoading = true;
			}
		}

		@Override
		public void onDo(JSONObject json) {
			super.onDo(json);
			try {
				if (type == 2) {
					// The Type from the token lets Gson read the JSON array as a list of
					// FenXiaoListBean.
					Type listType = new FenXiaoHomeFirstPageToken(this).getType();
					List<FenXiaoListBean> list = new Gson().fromJson(json.getString("record_list"), listType);
					adapter.settlementList.addAll(list);
					// Titles are worked out again over the whole list, not just the new page, so a
					// month that runs across a page boundary gets no second header.
					assignHeadTitles(adapter.settlementList);
					// A short page ends paging: 37 items against pageSize 50 sets the flag. A last
					// page of exactly 50 items leaves it unset, so one more request is needed to
					// find the end.
					if (list.size() < pageSize) {
						noMoreMoney = true;
					}
				} else if (type == 1) {
					Type listType = new FenXiaoHomeNextPageToken(this).getType();
					List<FenXiaoListBean> list = new Gson().fromJson(json.getString("order_list"), listType);
					adapter.orderList.addAll(list);
					assignHeadTitles(adapter.orderList);
					if (list.size() < pageSize) {
						noMoreOrders = true;
					}
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String message) {
			super.onFail(message);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (type == 2) {
				moneyLoading = false;
			} else if (type == 1) {
				orderLoading = false;
			}
		}
		
	}
	
	/**
	 * Reads the summary response into FenXiaoHomeBean and writes its figures into the header
	 * views.
	 */
	class HomeInfoCallback extends ApiCallback {

		public HomeInfoCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onDo(JSONObject json) {
			super.onDo(json);
			FenXiaoHomeBean bean = new Gson().fromJson(json.toString(), FenXiaoHomeBean.class);
			allMoney.setText(AppUtils.formatPriceValue(Float.valueOf(bean.total_turnover)));
			currentMonthMoney.setText(AppUtils.formatPriceValue(Float.valueOf(bean.month_turnover)));
			currentMonthUnSettleMoney.setText(AppUtils.formatPriceValue(Float.valueOf(bean.month_pending_settlement)));
			currentMonthUnSettledMoney.setText(AppUtils.formatPriceValue(Float.valueOf(bean.total_commission)));
			// The percent format multiplies by 100, so a commission_rate of 0.05 shows as 5% in
			// the default locale.
			currentRate.setText(NumberFormat.getPercentInstance().format(bean.commission_rate));
		}
		
		
		@Override
		public void onStart() {
			super.onStart();
			// Only the summary request shows the loading indicator; list page requests do not.
			showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The indicator shown in onStart is hidden whether the summary arrived or not.
			hideLoading();
		}

	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the header button changes from the press drawable and its
		// listener to the normal pair once the preference changes.
		if (RulePrefs.isFirstReadRule()) {
			setHeadImageButonRight(R.drawable.btn_fenxiao_rule_press, new FenXiaoRuleOpenStatsListener(this));
		} else {
			setHeadImageButonRight(R.drawable.btn_fenxiao_rule_normal, new FenXiaoRuleOpenListener(this));
		}
	}
	
	private void setupViews() {
		
		// ListView shows this view whenever the adapter reports no items.
		listView.setEmptyView(findViewById(R.id.empty));
		((b.a.a.a.e) b.a.a.a.d.a(listView)
		.a(R.id.header, layoutContainer)
		.b((int) DensityUtils.dpToPx(48.0F, mContext))
		.a()).a(new FenXiaoHomeRefreshListener(this));
		
		// Type code 1 is the same code the callbacks use for the order list.
		adapter = new FenXiaoListAdapter(mContext, 1);
		listView.setAdapter(adapter);

		orderRadio.setOnCheckedChangeListener(new FenXiaoTypeOneCheckListener(this));
		settlementRadio.setOnCheckedChangeListener(new FenXiaoTypeTwoCheckListener(this));
		
		ruleText.setText(Html.fromHtml("注：每月的15日前会<font color='#4bb1a6'>结算上个月的佣金金额</font>至您指定的银行账户（成交订单指的是无售后问题的订单）。"));
		
	}
	
    /**
     * A section title goes only on the first bean of each run of equal date values, so the list
     * must keep same-month entries next to each other. Dates A, A, B get a title, "" and then a
     * title.
     */
    private void assignHeadTitles(List<FenXiaoListBean> list) { 
    	String lastDate = "";
    	SimpleDateFormat sdfMonth = new SimpleDateFormat("M");
    	SimpleDateFormat sdfYM = new SimpleDateFormat("yyyy-MM");
        // Compared as a string, so a bean is titled 本月 only when its date value is in exactly this
        // yyyy-MM form.
        String monthOfThisYear = sdfYM.format(new Date(System.currentTimeMillis()));
        for (int i=0; i<list.size(); i++) {
        	FenXiaoListBean bean = list.get(i);
        	if (!lastDate.equals(bean.date)) {
        		if (bean.date.equals(monthOfThisYear)) {
        			bean.headTitle = "本月";
        		} else {
        			// Any other month's label comes from the bean's timestamp, not its date
        			// string, as a month number plus 月.
        			bean.headTitle = sdfMonth.format(new Date(DensityUtils.timestampToMillis(bean.timestamp))) + "月";
        		}
        		lastDate = bean.date;
        	} else {
        		bean.headTitle = "";
        	}
        }
    }

	/**
	 * 获取控件实例
	 */
	private void bindViews() {
		headerLayout = (LinearLayout) findViewById(R.id.header);
		labelCurrentMonthMoney = (TextView) findViewById(R.id.labelCurrentMonthMoneny);
		currentMonthMoney = (TextView) findViewById(R.id.currentMonthMoneny);
		labelRate = (TextView) findViewById(R.id.labelRate);
		currentRate = (TextView) findViewById(R.id.currentRate);
		allMoney = (TextView) findViewById(R.id.allMoneny);
		allMoneySymbol = (TextView) findViewById(R.id.allMonenySymbol);
		labelAllMoney = (TextView) findViewById(R.id.labelAllMonney);
		labelCurrentMonthUnSettleMoney = (TextView) findViewById(R.id.labelCurrentMonthUnSettleMoneny);
		currentMonthUnSettleMoney = (TextView) findViewById(R.id.currentMonthUnSettleMoneny);
		middleLine = (ImageView) findViewById(R.id.middleLine);
		labelCurrentMonthSettledMoney = (TextView) findViewById(R.id.labelCurrentMonthSettledMoneny);
		currentMonthUnSettledMoney = (TextView) findViewById(R.id.currentMonthUnSettledMoneny);
		ruleText = (TextView) findViewById(R.id.rule);
		orderRadio = (RadioButton) findViewById(R.id.order);
		settlementRadio = (RadioButton) findViewById(R.id.settlement);
		layoutContainer = (FrameLayout) findViewById(R.id.layout_container);
		listView = (ListView) findViewById(R.id.list);
	}
	
}
