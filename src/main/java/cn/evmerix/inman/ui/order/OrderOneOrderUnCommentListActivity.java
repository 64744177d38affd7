/*
 * Shows a paged list of orders of the uncommented type and lets the user open the comment screen
 * for one of them. loadFirstPage and loadNextPage both send requests to getOrderList with
 * UnCommentListCallback. That callback uses the shared refreshing, page and pageSize fields to
 * decide whether to replace or append rows and whether paging has ended. After a comment is
 * submitted successfully, onActivityResult drops the matching row. OrderStatusReceiver is
 * registered in onCreate and unregistered in onDestroy, and it edits the same adapter list when
 * order cancel or pay broadcasts arrive.
 */
package cn.evmerix.inman.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.AbsListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.NopayOrderAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.ui.SendGoogsCommentActivity;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通订单未评价晒单列表
 */
public class OrderOneOrderUnCommentListActivity extends BaseHeadActivity implements NopayOrderAdapter.OrderActionListener, LoadNextListener {
    /**
     * Intent extra key for the order serial number read in onCreate; the launching intent must
     * carry extras, because getExtras() is dereferenced directly.
     */
    public static final String EXTRA_ORDER_SN = "extras_order_Sn";
    private OrderStatusReceiver statusReceiver;

    /**
     * Order-type codes sent to getOrderList; OrderStatusReceiver also compares orderType against
     * TYPE_PAID and TYPE_UNPAID to decide how it handles a broadcast.
     */
    public static final int TYPE_UNPAID = 0;

    public static final int TYPE_PAID = 1;

    public static final int TYPE_SHIPPED = 2;

    public static final int TYPE_UNCOMMENTED = 3;

    private int orderType;

    private LoadNextListView listView;

    private NopayOrderAdapter adapter;

    /**
     * True while the latest request is a first-page load; onDo reads it to clear old rows and to
     * leave page unchanged.
     */
    private boolean refreshing = true;
    /**
     * Last page merged into the adapter. loadNextPage asks for page + 1, and onDo increments page
     * only when a next-page response is full. Example: after page 1, a request for page 2 returns
     * 20 rows and page becomes 2; if it returns 7 rows, page stays 1 and the list shows NO_MORE.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean noMoreData = false;

    private String orderSn;
    /**
     * Request code for the comment screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_COMMENT = 1205;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        orderSn = getIntent().getExtras().getString(EXTRA_ORDER_SN);
        setContentView(R.layout.activity_order_list);
        initViews();
        // Set before loadFirstPage, which sends orderType with the request.
        orderType = TYPE_UNCOMMENTED;
        adapter = new NopayOrderAdapter(mContext, this);

        listView.setAdapter(adapter);
        listView.setLoadNextListener(this);
        setHeadButtonLeftWithDrawable("评价晒单", new OrderOneOrderUnCommentBackClickListener(this));

        loadFirstPage();

        // A single receiver is registered under two filters; the one unregisterReceiver call in
        // onDestroy removes both registrations.
        statusReceiver = new OrderStatusReceiver();
        registerReceiver(statusReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.cancel.success"));
        registerReceiver(statusReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.pay.success"));
    }

    private void initViews() {
        listView = (LoadNextListView) findViewById(R.id.lvContent);
    }

    @Override
    public void onLoadNext() {
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                                int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
    }

    /**
     * Handles the responses to both first-page and next-page requests; the shared refreshing flag
     * tells them apart.
     */
    class UnCommentListCallback extends ApiCallback {
        UnCommentListCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (refreshing) {
            }
        }

        @Override
        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            try {
                // Parses the order_list array with Gson. If the key is missing, getString throws
                // JSONException, which is caught below and leaves the list untouched.
                List orderList = (List) new com.google.gson.Gson().fromJson(jsonObject.getString("order_list"), new OrderOneOrderUnCommentListToken(this).getType());
                if (refreshing) {
                    // Clearing only on refresh makes a reload replace the rows, while next pages
                    // append to them.
                    adapter.orders.clear();
                }
                // A page shorter than pageSize ends paging. Example: with pageSize 20, a page of
                // 13 rows or 0 rows sets NO_MORE. A full first page changes neither page nor the
                // list state.
                if (orderList.size() == 0 || orderList.size() < pageSize) {
                    noMoreData = true;
                    listView.setState(ListState.LoadState.NO_MORE);
                } else {
                    if (!refreshing) {
                        page++;
                        listView.setState(ListState.LoadState.NORMAL);
                    }
                }
                adapter.orders.addAll(orderList);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (refreshing) {
            }
        }
    }

    private void loadFirstPage() {
        refreshing = true;
        page = 1;
        addRequestHandle(ApiRequests.getOrderList(mContext, orderType, page, pageSize, new UnCommentListCallback(mContext)));
    }

    private void loadNextPage() {
        refreshing = false;
        addRequestHandle(ApiRequests.getOrderList(mContext, orderType, page + 1, pageSize, new UnCommentListCallback(mContext)));
    }

    @Override
    public void onItemClick(int position) {
        // Opens the comment screen for the first goods item of the order, passing the order
        // serial, that item's id and its JSON. This needs a non-empty order_goods_list.
        Intent intent = new Intent(mContext, SendGoogsCommentActivity.class);
        intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
        intent.putExtra("extras_order_goods_id", adapter.orders.get(position).order_goods_list.get(0).order_goods_id);
        intent.putExtra("extras_order_goods", new com.google.gson.Gson().toJson(adapter.orders.get(position).order_goods_list.get(0)));
        startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    /**
     * Does the same as a row tap, so the row and its button lead to the same comment screen.
     */
    @Override
    public void onButtonClick(int position) {
        Intent intent = new Intent(mContext, SendGoogsCommentActivity.class);
        intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
        intent.putExtra("extras_order_goods_id", adapter.orders.get(position).order_goods_list.get(0).order_goods_id);
        intent.putExtra("extras_order_goods", new com.google.gson.Gson().toJson(adapter.orders.get(position).order_goods_list.get(0)));
        startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK && data != null) {
            // A missing extra yields -1, which the check below rejects, along with 0 and any
            // negative id.
            long commentSuccessGoodsId = data.getLongExtra("extras_order_goods_id", -1L);
            if (commentSuccessGoodsId > 0) {
                if (orderType == TYPE_UNCOMMENTED) {
                    try {
                        for (int i = 0; i < adapter.orders.size(); i++) {
                            // Matches on the first goods item's id and removes only the first
                            // matching order. Any exception during the scan is swallowed.
                            if (adapter.orders.get(i).order_goods_list.get(0).order_goods_id == commentSuccessGoodsId) {
                                adapter.orders.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    class OrderStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancel-success broadcasts remove the order whatever the list type. Pay-success
            // broadcasts remove it only when the list type is TYPE_PAID.
            if (intent.getAction().equals(
                    "cn.evmerix.inman.oriderunpaydetail.action.cancel.success")
                    || ((orderType == TYPE_PAID) && intent.getAction().equals(
                    "cn.evmerix.inman.oriderunpaydetail.action.pay.success"))) {
                // Nothing is removed unless the broadcast names an order serial.
                if (intent.hasExtra("extras_order_sn")) {
                    String orderSn = intent.getExtras().getString(
                            "extras_order_sn");
                    if (adapter != null && adapter.orders != null) {
                        for (int i = 0; i < adapter.orders.size(); i++) {
                            if (adapter.orders.get(i).order_sn.equals(orderSn)) {
                                adapter.orders.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
            // On a TYPE_UNPAID list, a pay-success broadcast keeps the row and sets its
            // status_type to 3 instead.
            if (intent.getAction().equals("cn.evmerix.inman.oriderunpaydetail.action.pay.success")) {
                if (orderType == TYPE_UNPAID) {
                    String orderSn = intent.getExtras().getString("extras_order_sn");
                    if (adapter != null && adapter.orders != null) {
                        for (int i = 0; i < adapter.orders.size(); i++) {
                            if (adapter.orders.get(i).order_sn.equals(orderSn)) {
                                adapter.orders.get(i).status_type = 3;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
