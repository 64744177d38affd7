/*
 * Lists an order's goods for after-sale handling and keeps the list current after applications and
 * comments. onCreate sets the adapter mode from EXTRA_TYPE, loads the list for EXTRA_ORDER_SN
 * through OrderListCallback, and registers ReturnActionReceiver for four broadcast actions until
 * onDestroy. A refund-apply broadcast patches the matching row in place, while the exchange,
 * return and comment broadcasts reload the whole list without the loading indicator. The shared
 * flags showLoadingFlag and commentPending are read by OrderListCallback to decide whether to show
 * loading and whether to close the page.
 */
package cn.evmerix.inman.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ReturnGoodsAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货退款页
 */
public class OrderReturnListActivity extends BaseHeadActivity {
    /**
     * The mode constants are copied into adapter.mode. TYPE_RETURN_GOODS is also written into a
     * row's return_type after a refund application.
     */
    public static final String EXTRA_TYPE = "extras_type";
    public static final int TYPE_RETURN_MONEY = 1;
    public static final int TYPE_CHANGE_GOODS = 2;
    public static final int TYPE_RETURN_GOODS = 3;

    public static final String EXTRA_ORDER_SN = "extras_order_sn";

    private ReturnActionReceiver actionReceiver;

    private ListView listView;

    private ReturnGoodsAdapter adapter;
    private Context context;
    private String orderSn;
    /**
     * Set true only in onCreate. Each broadcast-driven reload sets it false and nothing sets it
     * back, so any later load on this page shows no indicator.
     */
    private boolean showLoadingFlag = true;// 是否显示加载对话框

    private int type = TYPE_RETURN_MONEY;
    /**
     * Set by a comment broadcast and cleared by the next load that finds a row that can still be
     * commented.
     */
    private boolean commentPending = false;// 是否等待评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Without the extra the mode stays TYPE_RETURN_MONEY, but getExtras() is still needed for
        // the order number below.
        if (getIntent().hasExtra(EXTRA_TYPE)) {
            type = getIntent().getExtras().getInt(EXTRA_TYPE);
        }

        setContentView(R.layout.activity_order_return_list);

        listView = (ListView) findViewById(R.id.list);
        adapter = new ReturnGoodsAdapter(context);
        adapter.mode = type;
        listView.setAdapter(adapter);

        orderSn = getIntent().getExtras().getString(EXTRA_ORDER_SN);
        showLoadingFlag = true;
        addRequestHandle(ApiRequests.getReturnGoods(context, orderSn, new OrderListCallback(context)));

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_order_return_list), new ReturnListCloseListener(this));

        // 注册退款申请成功广播
        actionReceiver = new ReturnActionReceiver();
        // One receiver handles all four actions by comparing the action string, and onDestroy
        // unregisters it.
        registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.aciton.order.return.money.apply.success"));
        registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.aciton.order.change.goods.apply.success"));// 注册换货申请成功广播
        registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.aciton.order.return.goods.apply.success"));// 注册退货申请成功广播
        registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.action.order.comment"));

        listView.addFooterView(View.inflate(context, R.layout.list_empty_bottom, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    class ReturnActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first goods entry of each order is compared with the broadcast's goods id,
            // and only when the broadcast's order number equals this page's.
            if (intent.getAction().equals("cn.evmerix.inman.aciton.order.return.money.apply.success")) {// 退款申请成功

                String returnSn = intent.getExtras().getString("extras_order_sn");
                long returnGoodsId = intent.getExtras().getLong("extras_order_goods_id");

                Logger.info("returnGoodsId:" + returnGoodsId);
                Logger.info("returnOrderSn:" + returnSn);
                Logger.info("returnOrderSn:" + returnSn);

                // Example: a broadcast for goods id 42 on this order finds the row whose first
                // goods has id 42. It marks that row in progress (status 1, 处理中), returned, with
                // return_type 3, and stops at the first match.
                if (orderSn.equals(returnSn)) {
                    for (int i = 0; i < adapter.orders.size(); i++) {
                        Logger.info("mAdapter.entities.get(i).order_goods_list.get(0).order_goods_id:" + adapter.orders.get(i).order_goods_list.get(0).order_goods_id);

                        if (adapter.orders.get(i).order_goods_list.get(0).order_goods_id == returnGoodsId) {
                            adapter.orders.get(i).order_goods_list.get(0).return_info.status = 1;// 1=进行中
                            adapter.orders.get(i).order_goods_list.get(0).return_type = TYPE_RETURN_GOODS;
                            adapter.orders.get(i).order_goods_list.get(0).return_info.status_name = "处理中";
                            adapter.orders.get(i).order_goods_list.get(0).is_returned = true;// 设置为退货过
                            break;
                        }
                    }
                }

                // Refreshes the list view even when no row matched.
                adapter.notifyDataSetChanged();
            }

            if (intent.getAction().equals("cn.evmerix.inman.aciton.order.change.goods.apply.success")) {// 换货申请成功
                // These branches fetch the list again from the server instead of patching rows,
                // and they do it quietly because the flag is now false.
                showLoadingFlag = false;// 重新获取数据
                addRequestHandle(ApiRequests.getReturnGoods(OrderReturnListActivity.this.context, orderSn, new OrderListCallback(OrderReturnListActivity.this.context)));
            }

            if (intent.getAction().equals("cn.evmerix.inman.aciton.order.return.goods.apply.success")) {// 退货申请成功
                showLoadingFlag = false;// 重新获取数据
                addRequestHandle(ApiRequests.getReturnGoods(OrderReturnListActivity.this.context, orderSn, new OrderListCallback(OrderReturnListActivity.this.context)));
            }

            if (intent.getAction().equals("cn.evmerix.inman.action.order.comment")) {// 评论成功
                showLoadingFlag = false;// 重新获取数据
                commentPending = true;
                addRequestHandle(ApiRequests.getReturnGoods(OrderReturnListActivity.this.context, orderSn, new OrderListCallback(OrderReturnListActivity.this.context)));
            }
        }
    }

    class OrderListCallback extends ApiCallback {

        public OrderListCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();

            if (showLoadingFlag) {
                showLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            hideLoading();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            try {
                String listJsonStr = response.getString("order_list");

                com.google.gson.Gson gson = new com.google.gson.Gson();
                List<OrderDetailbean> l = gson.fromJson(listJsonStr, new ReturnOrderListTypeToken(this).getType());

                // After a comment, the page closes when no order's first goods can still be
                // commented. With two orders and neither commentable, i reaches 1, the last index,
                // and finish() runs. An empty list runs no iteration, so the page stays open and
                // commentPending stays true.
                if (commentPending) {
                    for (int i = 0; i < l.size(); i++) {
                        if (l.get(i).order_goods_list.get(0).can_comment) {
                            commentPending = false;
                            break;
                        }

                        if (i == l.size() - 1) {// 最后一项没有等待评论状态的,直接结束页面
                            finish();
                        }
                    }
                }

                // The adapter rows are replaced even when finish() was called just above.
                adapter.orders.clear();
                adapter.orders.addAll(l);

                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
