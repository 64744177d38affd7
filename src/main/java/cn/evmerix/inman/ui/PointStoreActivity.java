/*
 * Shows the points store: a header with the user's points, a picture and a rules button, above a
 * paged list of coupons that can be exchanged for points. Work starts in onResume, which sends a
 * logged-out user to login once and closes the screen if they return still logged out, or loads
 * data once for a logged-in user. Two requests run side by side. The store home request fills the
 * header and homeData, while the list request fills adapter.coupons page by page, and isRefreshing
 * tells the list callback whether a response replaces or extends the list. A successful exchange
 * in PointStoreSubmitActivity reloads both without the loading indicator.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.PointCouponAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.PointCouponBean;
import cn.evmerix.inman.bean.PointStoreHomeBean;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointStoreActivity extends BaseHeadActivity implements PointCouponAdapter.CouponActionListener {

    private ImageView photoView;
    private TextView pointsView;
    private Button ruleButton;
    private TextView pointsInfoView;

    private View headerView;
    private View emptyView;

    /**
     * Request code for PointStoreSubmitActivity. onActivityResult reloads only for this code with
     * RESULT_OK and non-null data.
     */
    public static final int REQUEST_CODE_EXCHANGE = 1022;


    private PullToRefreshListView listView;
    private PointCouponAdapter adapter;
    /**
     * True for a first-page load and false for a later page. GoodsListCallback reads it when the
     * response arrives, so it reflects the most recent load call, not the one that made the
     * request.
     */
    private boolean isRefreshing;

    /**
     * Cleared after an exchange so the reload does not show the loading indicator again.
     */
    private boolean showLoading = true;
    private boolean loginPrompted = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("积分商城"); //统计页面
        MobclickAgent.onResume(mContext);
        if (!UserManager.isLoggedIn()) {
            // The first resume without login opens the login screen. If the user comes back still
            // logged out, the next resume closes this activity.
            if (!loginPrompted) {
                ToastUtils.showToast(R.string.message_need_login, mContext);
                startActivity(new Intent(mContext, LoginActitvity.class));
                loginPrompted = true;
            } else {
                finish();
            }
        } else {
            // dataLoaded stops later resumes, such as returning from the submit screen, from
            // loading again.
            if (!dataLoaded) {
                loadData();
                dataLoaded = true;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分商城");
        MobclickAgent.onPause(mContext);
    }

    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_point_store);
        bindViews();

        headerView = View.inflate(mContext, R.layout.head_point_store, null);
        bindHeaderViews(headerView);
        // The header is added to the inner ListView before the adapter is set. The pull mode
        // allows pulling only from the end of the list.
        adapter = new PointCouponAdapter(mContext, this);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((ListView) listView.getRefreshableView()).setDividerHeight(0);
        ((ListView) listView.getRefreshableView()).setSelection(R.color.transfrom);
        listView.setOnRefreshListener(new PointStoreRefreshListener(this));

        setHeadButtonLeftWithDrawable("积分商城", new PointStoreCloseListener(this));

        pointsView.setOnClickListener(new PointStoreIntegralClickListener(this));

        pointsInfoView.setOnClickListener(new PointStoreIntegralOpenListener(this));
    }

    private void loadData() {
        loadFirstPage();
        addRequestHandle(ApiRequests.getIntegralShopIndex(mContext, new PointStoreHomeCallback(mContext)));
    }

    private void bindHeaderViews(View rootView) {
        photoView = (ImageView) rootView.findViewById(R.id.photo);
        pointsView = (TextView) rootView.findViewById(R.id.userPoints);
        pointsInfoView = (TextView) rootView.findViewById(R.id.userPointsInfo);
        ruleButton = (Button) rootView.findViewById(R.id.rule);
    }

    private void bindViews() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
    }

    PointStoreHomeBean homeData;

    class PointStoreHomeCallback extends ApiCallback {
        final PointStoreActivity activity = PointStoreActivity.this;

        public PointStoreHomeCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // showLoading is read when the callback runs, not when it is created.
            if (showLoading) {
                PointStoreActivity.this.showLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showLoading) {
                PointStoreActivity.this.hideLoading();
            }
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            // homeData becomes non-null only here, which is what lets onSubmit proceed. The rules
            // button gets its listener only once this data exists.
            homeData = new com.google.gson.Gson().fromJson(response.toString(), PointStoreHomeBean.class);
            pointsView.setText(String.valueOf(homeData.user_integral));
            ImageLoaderHelper.displayWithListener(homeData.image, photoView, new ImageFitWidthListener(this));
            ruleButton.setOnClickListener(new PointStoreRuleClickListener(this));
        }
    }

    @Override
    public void onSubmit(int position) {
        // homeData is set only after the home request succeeds, so a click made earlier is ignored.
        if (homeData == null) {
            return;
        }
        // Compares the user's points from the last home response with the coupon's price. For
        // example, 300 points against a price of 500 shows the not-enough toast.
        if (homeData.user_integral < adapter.coupons.get(position).integral_price) {
            ToastUtils.showToast("不够积分兑换,快去赚积分吧~", mContext);
        } else {
            // The submit activity parses this string with Gson as a PointCouponBean, so the
            // coupon's toString must give that JSON.
            startActivityForResult(new Intent(mContext, PointStoreSubmitActivity.class).putExtra(PointStoreSubmitActivity.EXTRA_DATA, adapter.coupons.get(position).toString()), REQUEST_CODE_EXCHANGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_EXCHANGE == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            showLoading = false;
            // The exchange changes the user's points, so both the first page and the home data are
            // requested again.
            loadFirstPage();
            addRequestHandle(ApiRequests.getIntegralShopIndex(mContext, new PointStoreHomeCallback(mContext)));
        }
    }

    private int PAGE_SIZE = 20;

    private void loadFirstPage() {
        isRefreshing = true;
        addRequestHandle(ApiRequests.getIntegralShopList(mContext, 1, PAGE_SIZE, new GoodsListCallback(mContext)));
    }

    final void loadNextPage() {
        isRefreshing = false;
        // The next page number comes from how many items are already loaded. For example, 40 items
        // with PAGE_SIZE 20 give page 3.
        int page = adapter.getCount() / PAGE_SIZE + 1;
        addRequestHandle(ApiRequests.getIntegralShopList(mContext, page, PAGE_SIZE, new GoodsListCallback(mContext)));

    }

    class GoodsListCallback extends ApiCallback {
        final PointStoreActivity activity = PointStoreActivity.this;
        public GoodsListCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The list's refreshing indicator is shown and cleared only for later pages, never for
            // a first-page load.
            if (!isRefreshing)
                listView.setRefreshing(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isRefreshing)
                listView.onRefreshComplete();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                List<PointCouponBean> list = new com.google.gson.Gson().fromJson(response.getString("goods_list"), new PointCouponListTypeToken(this).getType());
                // A first-page response replaces the list and shows the empty view when it has no
                // items. A later page is appended to the existing items.
                if (isRefreshing) {
                    if (list == null || list.size() == 0) {
                        showEmptyView();
                    }
                    adapter.coupons.clear();
                }
                // A page shorter than PAGE_SIZE, for example 13 items, means there are no more
                // pages, so pulling is turned off. Nothing in this class turns it back on.
                if (list == null || list.size() < PAGE_SIZE) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (list != null) {
                    adapter.coupons.addAll(list);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showEmptyView() {
        emptyView = ((ViewStub) findViewById(R.id.empty)).inflate();
    }

    void showRuleDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.presell_rule_dialog, null);
        WebView webView = (WebView) view.findViewById(R.id.webContent);
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.imgbClose);
        // The rules HTML is loaded as inline data with no base URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // The web view is sized to 60% of the screen height, for example 1152 px on a 1920 px
        // display. The dialog closes on a touch outside it or through the close button.
        params.height = (int) (DensityUtils.getDisplayMetrics(mContext).heightPixels * 0.6);
        webView.setLayoutParams(params);
        dialog.setCanceledOnTouchOutside(true);
        closeButton.setOnClickListener(new PointStoreDismissListener(this, dialog));
        dialog.show();
    }

}
