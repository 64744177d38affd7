/*
 * Lists the coupons of a single type in a pull-to-refresh list. The type arrives through the
 * arguments set by newInstance. The first onCreateView inflates the view, wires the adapter and
 * sends the first request, and later calls return the cached view. CouponListCallback replaces the
 * adapter contents with each response and switches the loading, empty and overscroll states around
 * the request.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CouponAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.DiscountCouponBean;
import cn.evmerix.inman.ui.fragment.BaseHeadFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCouponFragment extends BaseHeadFragment {

    private PullToRefreshListView listView;

    private int couponType;
    /**
     * Large page size, so the first request asks for up to 1000 coupons in one page.
     */
    private int pageSize = 1000;

    private CouponAdapter adapter;
    private View cachedRootView;

    public static DiscountCouponFragment newInstance(int couponType) {
        DiscountCouponFragment fragment = new DiscountCouponFragment();
        Bundle args = new Bundle();
        args.putInt("type", couponType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The empty public constructor lets the framework recreate the fragment; its state comes only
     * from the arguments.
     */
    public DiscountCouponFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root is built once and kept. On later calls it is first detached from its old
        // parent, because a view can have only one parent. The list contents then survive paging
        // away and back without a new request.
        if (cachedRootView != null) {
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
        } else {

            super.onCreateView(inflater, container, savedInstanceState);


            cachedRootView = inflater.inflate(R.layout.order_pull_list, container,
                    false);
            cachedRootView = addContentView(cachedRootView);

            showHead();

            listView = (PullToRefreshListView) cachedRootView
                    .findViewById(R.id.plvContent);
            adapter = new CouponAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            // couponType must be read before initViews, which sends it with the request.
            couponType = getArguments().getInt("type");

            listView.setOnRefreshListener(new DiscountCouponRefreshListener(this));

            initViews();
        }

        return cachedRootView;
    }

    final void initViews() {
        // The first request asks for page 1 with pageSize items.
        addRequestHandle(ApiRequests.getVouchers(getActivity(), couponType, 1, pageSize, new CouponListCallback(getActivity())));
    }

    final void loadNextPage() {
        // Sends adapter.getCount() where initViews sends the page number 1; with 20 coupons loaded
        // it sends 20.
        addRequestHandle(ApiRequests.getVouchers(getActivity(), couponType, adapter.getCount(), pageSize, new CouponListCallback(getActivity())));
    }

    class CouponListCallback extends ApiCallback {

        public CouponListCallback(Context context) {
            super(context);

        }

        @Override
        public void onStart() {
            super.onStart();

            // The full loading view appears only when nothing is listed yet, so a refresh over an
            // existing list keeps it visible. Overscroll pulling stays off until onFinish turns it
            // back on.
            if (adapter.coupons == null || adapter.coupons.size() < 1) {
                showLoading();
            }
            listView.setPullToRefreshOverScrollEnabled(false);
        }

        @Override
        public void onFail(String error) {
            super.onFail(error);

        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            try {
                TypeToken<List<DiscountCouponBean>> type = new TypeToken<List<DiscountCouponBean>>() {
                };
                List<DiscountCouponBean> items = new Gson().fromJson(
                        response.getString("vouchers_list"), type.getType());
                // 已使用和已过期的优惠券显示过期样式
                if (items != null && (couponType == DiscountCouponActivity.TYPE_USED || couponType == DiscountCouponActivity.TYPE_EXPIRED)) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).isOverdue = true;
                    }
                }

                // Each parsed response replaces the list rather than adding to it.
                adapter.coupons.clear();

                // A null or empty result leaves the adapter cleared and shows the empty-coupon
                // image.
                if (items == null || items.size() < 1) {
                    showEmptyImage(R.drawable.icon_discount_coupon_empty);
                }
                if (items != null) {
                    adapter.coupons.addAll(items);
                }

                adapter.notifyDataSetChanged();

                hideLoading();
            } catch (JSONException e) {
                // A missing vouchers_list key ends up here and shows the no-data state. The
                // adapter keeps its previous contents, because the clear comes after the key is
                // read.
                e.printStackTrace();


                showNoData();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // Ends the refresh animation, hides loading and turns back on the overscroll that
            // onStart disabled.
            listView.onRefreshComplete();
            hideLoading();
            listView.setPullToRefreshOverScrollEnabled(true);
        }

    }

}
