/*
 * Shows one type of cash coupon in a pull-to-refresh list, fetched from ApiRequests.getCoupons in
 * pages of pageSize. refresh asks for page 1 and replaces what the adapter holds. loadMore works
 * out the next page from how many coupons are already shown, then appends to the list. Each
 * request gets its own CouponListCallback, which writes into the adapter's shared coupons list. On
 * the first view creation a broadcast receiver is registered that calls refresh, and onDestroy
 * unregisters it.
 */
package cn.evmerix.inman.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CashCouponAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.CashCouponBean;
import cn.evmerix.inman.e.CashCouponEvents;
import cn.evmerix.inman.ui.fragment.BaseHeadFragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the cash coupons of a single type, a page at a time.
 */
public class CashCouponFragment extends BaseHeadFragment {

    private PullToRefreshListView listView;
    private CashCouponAdapter adapter;
    private View cachedRootView;
    private int couponType;
    /**
     * One value sets the request's page size, the next page number in loadMore and the skip offset
     * in onDo, so all three stay in step.
     */
    private int pageSize = 20;
    private CouponListRefreshReceiver refreshReceiver;

    /**
     * The type is stored under "type", the key onCreateView reads back, so the fragment has to be
     * made here for its arguments to exist.
     */
    public static CashCouponFragment newInstance(int couponType) {
        CashCouponFragment fragment = new CashCouponFragment();
        Bundle args = new Bundle();
        args.putInt("type", couponType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view recreation, detached from its old parent.
        if (cachedRootView != null) {
            // A view that is still attached to its old parent can't be returned as a new view, so
            // it is detached first; the list keeps its adapter and rows.
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            cachedRootView = addContentView(inflater.inflate(R.layout.order_pull_list, container, false));
            showHead();
            listView = (PullToRefreshListView) cachedRootView.findViewById(R.id.plvContent);
            adapter = new CashCouponAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            couponType = getArguments().getInt("type");
            // The listener is given the fragment itself; refresh and loadMore are package-visible
            // so code outside this class can call them.
            listView.setOnRefreshListener(new CashCouponRefreshListener(this));
            refresh();
            // An activation elsewhere asks every cash coupon list to reload.
            refreshReceiver = new CouponListRefreshReceiver();
            // The receiver is registered on the activity, not the fragment, so onDestroy has to
            // unregister it through getActivity().
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(CashCouponEvents.ACTION_CASH_COUPON_LIST_REFRESH));
        }
        return cachedRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only created in the branch that inflates the view, so a fragment
        // destroyed before that has nothing to unregister.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    final void refresh() {
        addRequestHandle(ApiRequests.getCoupons(getActivity(), couponType, 1, pageSize, new CouponListCallback(getActivity(), true)));
    }

    final void loadMore() {
        // Integer division gives the page that holds the next unseen item: 40 shown gives 40 / 20
        // + 1 = 3, and 45 shown also gives 3, which re-requests the short page 3 whose first 5
        // items are already listed.
        int nextPage = adapter.coupons.size() / pageSize + 1;
        addRequestHandle(ApiRequests.getCoupons(getActivity(), couponType, nextPage, pageSize, new CouponListCallback(getActivity(), false)));
    }

    class CouponListRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    class CouponListCallback extends ApiCallback {

        /** A first-page load replaces the list; a next-page load appends to it. */
        final boolean firstPage;

        CouponListCallback(Context context, boolean firstPage) {
            super(context);
            this.firstPage = firstPage;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading overlay covers only an empty list; a pull over rows that are already
            // shown relies on the list's own indicator.
            if (adapter.coupons.size() < 1) {
                showLoading();
            }
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                // The list is parsed before anything is cleared, so a missing "coupon_list" key or
                // bad JSON throws to the catch and leaves the old rows in place.
                List<CashCouponBean> coupons = new Gson().fromJson(response.getString("coupon_list"), new CashCouponListType(this).getType());
                if (firstPage) {
                    adapter.coupons.clear();
                } else {
                    // A short last page is asked for again, so the coupons already shown from it
                    // are skipped.
                    coupons = coupons.subList(Math.min(adapter.coupons.size() % pageSize, coupons.size()), coupons.size());
                }
                adapter.coupons.addAll(coupons);
                adapter.notifyDataSetChanged();
                // This is checked after the merge, so the empty image appears only when a
                // first-page load comes back empty, or when the list was already empty.
                if (adapter.coupons.size() < 1) {
                    showEmptyImage(R.drawable.icon_discount_coupon_empty);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showNoData();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The pull indicator is stopped for either pull direction, and the overlay shown in
            // onStart is hidden.
            listView.onRefreshComplete();
            hideLoading();
        }
    }
}
