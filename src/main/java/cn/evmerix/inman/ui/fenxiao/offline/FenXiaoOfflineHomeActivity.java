/*
 * Shows an offline distribution dashboard: a summary header filled from one settlement request,
 * and a single list whose adapter holds three separately paged lists (orders, platform orders,
 * sales) chosen by radio buttons. onCreate binds the views, sets up the list and adapter, then
 * requests page 1 of all three lists plus the summary at once. Each list request runs through a
 * HomeListHolder that raises a per-type loading flag while in flight, appends its page to the
 * matching adapter list, recomputes month headers and marks the type finished when a page comes
 * back short. loadNextPage reads these flags, so each type has at most one page request in flight
 * and none after its end.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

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
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FenXiaoOfflineHomeActivity extends BaseHeadActivity {

    /**
     * End flags turn true once a page returns fewer than pageSize items; nothing here resets them,
     * so that type is never requested again.
     */
    private boolean orderListEnd = false,
            saleListEnd = false,
            moneyListEnd = false;

    /**
     * Loading flags are true between a list request's onStart and onFinish and block loadNextPage
     * from starting a duplicate request.
     */
    private boolean orderLoading = false,
            saleLoading = false,
            moneyLoading = false;

    /**
     * Sent as the page size and also used to derive the next page number and to detect the last
     * page.
     */
    private int pageSize = 50;
    private LinearLayout headerLayout;

    private TextView currentMonthMoneyLabel;
    private TextView currentMonthMoney;
    private TextView currentMonthOrderCountLabel;
    private TextView currentMonthOrderCount;
    private ImageView headerImage;
    private TextView allMoneyLabel;
    private TextView allMoney;
    private TextView allMoneySymbol;
    private TextView unsettledMoneyLabel;
    private TextView currentMonthUnsettledMoney;
    private ImageView middleLine;
    private TextView settledMoneyLabel;
    private TextView currentMonthSettledMoney;
    private TextView ruleText;
    private RadioButton orderRadio;
    private RadioButton platformOrderRadio;
    private RadioButton settlementRadio;
    private FrameLayout container;
    ListView listView;
    private TextView emptyView;
    FenXiaoListAdapter adapter;

    /**
     * Filled from off_line_declare in the summary response.
     */
    String offlineDeclare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_fen_xiao_offline_home);
        // setContentView must run first for findViewById to find anything, and bindViews must run
        // before setupList, which uses listView, the radio buttons and ruleText.
        bindViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_fen_xiao_offline_home), new FinishClickListener(this));
        setupList();
        // The adapter is created in setupList before any request starts, because each response
        // appends straight to the adapter's lists.
        addRequestHandle(ApiRequests.getDistributionOrders(mContext, 1, pageSize, new HomeListHolder(mContext, 1)));
        addRequestHandle(ApiRequests.getOfflinePlatformOrders(mContext, 1, pageSize, new HomeListHolder(mContext, 3)));
        addRequestHandle(ApiRequests.getOfflineSales(mContext, 1, pageSize, new HomeListHolder(mContext, 4)));
        addRequestHandle(ApiRequests.settleDistribution(mContext, new HomeInfoHolder(mContext)));
    }

    final void loadNextPage() {
        // Only the type the adapter currently shows is paged. The next page is derived from the
        // item count: 50 items gives 50 / 50 + 1 = 2, and 100 gives 3.
        if (adapter.listType == 1 && !orderListEnd && !orderLoading) {
            int nextPage = adapter.getCount() / pageSize + 1;
            Logger.info("TYPE_ORDER:" + nextPage);
            addRequestHandle(ApiRequests.getDistributionOrders(mContext, nextPage, pageSize, new HomeListHolder(mContext, 1)));
        } else if (adapter.listType == 3 && !moneyListEnd && !moneyLoading) {
            int nextPage = adapter.getCount() / pageSize + 1;
            Logger.info("TYPE_MONEY:" + nextPage);
            addRequestHandle(ApiRequests.getOfflinePlatformOrders(mContext, nextPage, pageSize, new HomeListHolder(mContext, 3)));
        } else if (adapter.listType == 4 && !saleListEnd && !saleLoading) {
            int nextPage = adapter.getCount() / pageSize + 1;
            Logger.info("TYPE_MONEY:" + nextPage);
            addRequestHandle(ApiRequests.getOfflineSales(mContext, nextPage, pageSize, new HomeListHolder(mContext, 4)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupList() {
        // The view with id empty takes the list's place while the adapter has no rows.
        listView.setEmptyView(this.findViewById(R.id.empty));
        ((b.a.a.a.e) b.a.a.a.d.a(this.listView)
                .a(R.id.header, container)
                .b((int) DensityUtils.dpToPx(48.0f, mContext))
                .a())
                .a(new LoadMoreListener(this));

        // Created with 1, the same code the orders radio and the type-1 requests use.
        adapter = new FenXiaoListAdapter(mContext, 1);
        this.listView.setAdapter(adapter);
        orderRadio.setOnCheckedChangeListener(new ModeOneCheckedListener((this)));
        platformOrderRadio.setOnCheckedChangeListener(new ModeThreeCheckedListener(this));
        settlementRadio.setOnCheckedChangeListener(new ModeFourCheckedListener(this));
        // Html.fromHtml lets the font tag color part of the rule sentence.
        ruleText.setText(Html.fromHtml("注：每月的15日前会<font color='#4bb1a6'>结算上个月的佣金金额</font>至您指定的银行账户。"));
    }

    /**
     * Walks the list in order and gives a header title only to the first bean of each run of equal
     * date strings; later beans in the run get an empty title. Dates A, A, B give title, blank,
     * title, while A, B, A gives three titles.
     */
    private void updateHeadTitles(List<FenXiaoListBean> list) {
        String cacheDate = "";
        // Pattern M gives the month number without a leading zero; the month is taken from the
        // bean's timestamp, not from its date string.
        SimpleDateFormat yearMothFormat = new SimpleDateFormat("M");
        SimpleDateFormat currentMonthFormat = new SimpleDateFormat("yyyy-MM");
        // Beans whose date string equals the current yyyy-MM are labelled as the current month
        // instead of by month number.
        String currentDate = currentMonthFormat.format(new Date(System.currentTimeMillis()));
        for (int i = 0; i < list.size(); i++) {
            FenXiaoListBean bean = list.get(i);
            if (!cacheDate.equals(bean.date)) {
                if (bean.date.equals(currentDate)) {
                    bean.headTitle = "本月";
                } else {
                    bean.headTitle = yearMothFormat.format(new Date(DensityUtils.timestampToMillis(bean.timestamp))) + "月";
                }
                cacheDate = bean.date;
            } else {
                bean.headTitle = "";
            }
        }
    }

    private void bindViews() {
        headerLayout = (LinearLayout) findViewById(R.id.header);
        currentMonthMoneyLabel = (TextView) findViewById(R.id.labelCurrentMonthMoneny);
        currentMonthMoney = (TextView) findViewById(R.id.currentMonthMoneny);
        currentMonthOrderCountLabel = (TextView) findViewById(R.id.labelCurrentMonthOrderNumber);
        currentMonthOrderCount = (TextView) findViewById(R.id.currentMonthOrderNumber);
        headerImage = (ImageView) findViewById(R.id.imageView);
        allMoneyLabel = (TextView) findViewById(R.id.labelAllMonney);
        allMoney = (TextView) findViewById(R.id.allMoneny);
        allMoneySymbol = (TextView) findViewById(R.id.allMonenySymbol);
        unsettledMoneyLabel = (TextView) findViewById(R.id.labelCurrentMonthUnSettleMoneny);
        currentMonthUnsettledMoney = (TextView) findViewById(R.id.currentMonthUnSettleMoneny);
        middleLine = (ImageView) findViewById(R.id.middleLine);
        settledMoneyLabel = (TextView) findViewById(R.id.labelCurrentMonthSettledMoneny);
        currentMonthSettledMoney = (TextView) findViewById(R.id.currentMonthUnSettledMoneny);
        ruleText = (TextView) findViewById(R.id.rule);
        orderRadio = (RadioButton) findViewById(R.id.order);
        platformOrderRadio = (RadioButton) findViewById(R.id.platformOrder);
        settlementRadio = (RadioButton) findViewById(R.id.settlement);
        container = (FrameLayout) findViewById(R.id.layout_container);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
    }

    /**
     * One instance per page request; type picks which loading and end flags it touches and which
     * adapter list receives the page.
     */
    class HomeListHolder extends ApiCallback {

        // 1 = orders, 3 = platform orders, 4 = sales
        int type;

        public HomeListHolder(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (type == 4) {
                saleLoading = true;
            } else if (type == 1) {
                orderLoading = true;
            } else if (type == 3) {
                moneyLoading = true;
            }
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                // Types 1 and 3 read the order_list key and type 4 reads sale_list, each parsed
                // with Gson using its own type token.
                if (type == 1) {
                    List<FenXiaoListBean> orderData = new com.google.gson.Gson().fromJson(response.getString("order_list"),
                            new FenXiaoListTypeTokenOne(this).getType());
                    adapter.orderList.addAll(orderData);
                    // Titles are recomputed over the whole list, not just the new page, so a page
                    // that continues the previous page's last date gets no second header.
                    FenXiaoOfflineHomeActivity.this.updateHeadTitles(adapter.orderList);
                    // A full page leaves the list open: if the last real page has exactly 50
                    // items, one more request returns 0, which is below 50 and ends the list.
                    if (orderData.size() < pageSize) {
                        orderListEnd = true;
                    }
                } else if (type == 3) {
                    List<FenXiaoListBean> offlineOrderData = new com.google.gson.Gson().fromJson(response.getString("order_list"),
                            new FenXiaoListTypeTokenTwo(this).getType());
                    adapter.offlineOrderList.addAll(offlineOrderData);
                    FenXiaoOfflineHomeActivity.this.updateHeadTitles(adapter.offlineOrderList);
                    if (offlineOrderData.size() < pageSize) {
                        moneyListEnd = true;
                    }
                } else if (type == 4) {
                    List<FenXiaoListBean> goodsData = new com.google.gson.Gson().fromJson(response.getString("sale_list"),
                            new FenXiaoListTypeTokenThree(this).getType());
                    adapter.goodsList.addAll(goodsData);
                    FenXiaoOfflineHomeActivity.this.updateHeadTitles(adapter.goodsList);
                    if (goodsData.size() < pageSize) {
                        saleListEnd = true;
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String error_code) {
            // Failure adds nothing here; the loading flag is cleared in onFinish.
            super.onFail(error_code);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (type == 4) {
                saleLoading = false;
            } else if (type == 1) {
                orderLoading = false;
            } else if (type == 3) {
                moneyLoading = false;
            }
        }
    }

    /**
     * Loads the summary numbers into the header and shows the loading indicator for the length of
     * the request.
     */
    class HomeInfoHolder extends ApiCallback {
        final FenXiaoOfflineHomeActivity activity = FenXiaoOfflineHomeActivity.this;

        public HomeInfoHolder(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // The whole response object is mapped onto FenXiaoHomeBean, and each amount is passed
            // through Float.valueOf before price formatting.
            FenXiaoHomeBean homeBean = new com.google.gson.Gson().fromJson(response.toString(), FenXiaoHomeBean.class);
            allMoney.setText(AppUtils.formatPriceValue(Float.valueOf(homeBean.total_turnover)));
            currentMonthMoney.setText(AppUtils.formatPriceValue(Float.valueOf(homeBean.month_turnover)));
            currentMonthUnsettledMoney.setText(AppUtils.formatPriceValue(Float.valueOf(homeBean.month_pending_settlement)));
            currentMonthSettledMoney.setText(AppUtils.formatPriceValue(Float.valueOf(homeBean.total_commission)));
            currentMonthOrderCount.setText(String.valueOf(homeBean.month_order_number));
            offlineDeclare = homeBean.off_line_declare;
            FenXiaoOfflineHomeActivity.this.hideLoading();
            // The right header button is added only after a successful summary, so offlineDeclare
            // has already been assigned when it appears.
            FenXiaoOfflineHomeActivity.this.setHeadImageButonRight(R.drawable.ic_fenxiao_offline_rule, new ShowDescriptionClickListener(this));
        }

        @Override
        public void onStart() {
            super.onStart();
            FenXiaoOfflineHomeActivity.this.showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Hiding again here covers the paths where onDo never ran, such as a failed request.
            FenXiaoOfflineHomeActivity.this.hideLoading();
        }
    }
}
