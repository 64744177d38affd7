/*
 * Shows one category of orders, chosen by the "type" argument, in a pull-to-refresh list. Row taps
 * and button presses lead to detail screens, payment, receipt confirmation, cancellation and
 * return requests. Loading goes through OrderListTask, which either replaces adapter.orders with
 * page one or appends a following page, and it switches the list between pull-from-start only and
 * both directions depending on whether a full page came back. Several actions edit adapter.orders
 * in place, and a broadcast receiver registered in onAttach keeps the list in step with other
 * screens, either by removing the affected row or by reloading from page one. Payments remember
 * the tapped row in pendingPosition so that onPaySuccess can drop it.
 */
package cn.evmerix.inman.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.RowActionAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.e.OrderEvents;
import cn.evmerix.inman.pay.PayBaseFragment;
import cn.evmerix.inman.pay.PayCallback;
import cn.evmerix.inman.pay.PayChecker;
import cn.evmerix.inman.pay.PayManager;
import cn.evmerix.inman.sign.AlipayPayer;
import cn.evmerix.inman.ui.ShippingActivity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends PayBaseFragment implements RowActionAdapter.DepositOrderActionListener, PayCallback {
    /**
     * Order category read from the "type" argument in onCreateView. The receiver and the click
     * handlers branch on its value, with 5 treated as the return list.
     */
    private int orderType;

    private PullToRefreshListView pullToRefreshList;
    RowActionAdapter adapter;

    private View rootView;

    /**
     * Row index of the order being paid, or -1 when no payment is pending. It is set after a
     * payment starts, reset by onPayFailed, and reset by onPaySuccess when list type 1 removes the
     * row.
     */
    private int pendingPosition = -1;
    private OrderActionReceiver actionReceiver;

    private PayManager payHelper;
    private IWXAPI wxApi;

    /**
     * When true, OrderListTask.onStart also shows the refresh indicator. OrderListTask.onFinish
     * sets it back to false.
     */
    boolean loading = false;
    private boolean noMoreData = true;

    private int page = 1;
    private int pageSize = 20;

    /**
     * The type goes into the argument Bundle rather than a constructor because arguments survive
     * when Android recreates the fragment.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment f = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and then kept. On later calls it is first detached from its old
        // parent, because Android refuses to add a view that still has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            super.onCreateView(inflater, container, savedInstanceState);

            rootView = inflater.inflate(R.layout.order_pull_list, container, false);

            // From here on rootView is whatever addContentView returns, and the list is looked up
            // inside that view.
            rootView = addContentView(rootView);


            pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.plvContent);

            adapter = new RowActionAdapter(getActivity(), this);
            pullToRefreshList.setAdapter(adapter);
            // Starts with pull-from-start only. OrderListTask enables pulling from the end once a
            // full page has arrived.
            pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            Bundle extras = getArguments();
            orderType = extras.getInt("type");

            pullToRefreshList.setOnRefreshListener(new OrderFragmentRefreshListener(this));

            payHelper = new PayManager(getActivity(), this);

            // The first load runs only when the view is first built, not when the cached view is
            // reused.
            loadOrders();

            setPayCallback(this);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 注册广播接收者 监听订单状态变化
        actionReceiver = new OrderActionReceiver();
        // The same receiver is registered once per action. Android adds each filter to that
        // receiver, and the single unregisterReceiver call in onDestroy removes all of them.
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.cancel.success"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.action.order.list.refresh"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.action.order.confirm.success"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.aciton.order.return.money.apply.success"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.aciton.order.return.goods.apply.success"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.aciton.order.change.goods.apply.success"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.action.order.cancel_order"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.action.order.delete"));
        getActivity().registerReceiver(actionReceiver, new IntentFilter("cn.evmerix.inman.action.order.comment"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消广播接收者
        if (actionReceiver != null) {
            // Registration was made on the activity in onAttach, so it is undone on the activity
            // as well.
            getActivity().unregisterReceiver(actionReceiver);
        }
    }

    final void loadOrders() {

        Logger.info("page:" + page);
        // Always asks for page 1 with refresh set, so the reply replaces every row currently
        // shown.
        addRequestHandle(ApiRequests.getOrderList(getActivity(), orderType, 1, pageSize, new OrderListTask(getActivity(), true)));

    }

    final void loadMoreOrders() {
        Logger.info("page:" + page);
        // The next page number comes from the rows already shown: with 40 rows and pageSize 20 it
        // requests page 3. After local removals (a cancel or confirm, which the server's list
        // drops too) the count is not a whole number of pages, and the reply skips the rows of
        // that page already shown.
        int pageIndex = adapter.getCount() / pageSize + 1;
        addRequestHandle(ApiRequests.getOrderList(getActivity(), orderType, pageIndex, pageSize, new OrderListTask(getActivity(), false)));

    }

    /**
     * Handles an order-list reply. With refresh true the reply is page one and replaces the list;
     * with false it is a following page and is appended.
     */
    class OrderListTask extends ApiCallback {
        boolean refresh;

        public OrderListTask(Context context, boolean refresh) {
            super(context);

            this.refresh = refresh;

        }

        @Override
        public void onStart() {
            super.onStart();
            // The full-screen loading view appears only when nothing is listed yet, so a refresh
            // over existing rows keeps them visible.
            if (adapter.orders == null || adapter.orders.size() < 1) {
                showLoading();
            }
            if (loading) {
                pullToRefreshList.setRefreshing(true);
            }

            // Over-scroll is turned off while the request runs and turned back on in onFinish.
            pullToRefreshList.setPullToRefreshOverScrollEnabled(false);

        }

        @Override
        public void onDo(JSONObject result) {
            super.onDo(result);
            try {
                // 返回的订单列表数据
                List<OrderDetailbean> resultList = (List<OrderDetailbean>) new com.google.gson.Gson().fromJson(result.getString("order_list"), new OrderFragmentListToken(this).getType());

                // 退货列表中的订单 添加"is_return_list"标记
                if (orderType == 5) {
                    Logger.info("TYPE_TO_BE_RETURN");
                    for (int i = 0; i < resultList.size(); i++) {
                        resultList.get(i).is_return_list = true;
                    }
                }

                // Clearing happens only after the reply has parsed, so a failed refresh leaves the
                // old rows in place.
                if (refresh) {
                    adapter.orders.clear();

                    // 判断列表是否为空
                    if (resultList.size() == 0) {
                        showEmptyImage(R.drawable.icon_order_list_empty);
                    }
                }

                // A full page means more may follow, so pulling from the end is enabled; a short
                // page turns it off. With pageSize 20, a reply of 20 sets BOTH and a reply of 7
                // leaves pull-from-start only. A reply longer than pageSize matches neither branch
                // and keeps the current mode.
                if (resultList.size() == pageSize) {
                    pullToRefreshList.onRefreshComplete();
                    pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (resultList.size() < pageSize) {
                    noMoreData = true;
                    pullToRefreshList.onRefreshComplete();
                    pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (!refresh) {
                    // Example: after two removals 38 rows are shown, so loadMoreOrders asked for
                    // page 2, and 38 % 20 = 18 leading rows of the reply are dropped as already
                    // listed. Math.min keeps the start index inside a short reply.
                    resultList = resultList.subList(Math.min(adapter.orders.size() % pageSize, resultList.size()), resultList.size());
                }
                adapter.orders.addAll(resultList);

                adapter.notifyDataSetChanged();
                hideLoading();
            } catch (JSONException e) {
                e.printStackTrace();
                showNoData();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // Resets the refresh indicator and the loading flag, and restores the over-scroll that
            // onStart disabled.
            pullToRefreshList.onRefreshComplete();
            loading = false;

            pullToRefreshList.setPullToRefreshOverScrollEnabled(true);

        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            if (refresh) {
                hideLoading();
            }
        }
    }

    /**
     * Opens a detail screen for the tapped row. The return list opens by order number and return
     * number; otherwise the screen is chosen by status, and unpaid orders of type 2 go to the
     * presale screen. Statuses that no branch matches do nothing.
     */
    @Override
    public void onItemClick(int position) {
        /**
         * 选中整行条目
         */
        if (orderType == 5) {
            Intent intent = new Intent(getActivity(), OrderReturnDetailActivity.class);

            intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
            // Only the first goods line's return number is passed, so a return-list row needs at
            // least one goods line with return_info set.
            intent.putExtra("extras_return_sn", adapter.orders.get(position).order_goods_list.get(0).return_info.return_sn);

            startActivity(intent);

        } else {
            if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_PAY) {
                if (adapter.orders.get(position).type == 2) {
                    Intent intent = new Intent(getActivity(), OrderPresellUnpayDetailActivity.class);
                    intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderUnpayDetailActivity.class);
                    intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                    getActivity().startActivity(intent);
                }
            } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_RECEIVING) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

                intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                intent.putExtra("extras_order_status", adapter.orders.get(position).status_type);

                startActivity(intent);
            } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_COMMENT) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

                intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                intent.putExtra("extras_order_status", adapter.orders.get(position).status_type);

                startActivity(intent);
            } else if (OrderDetailbean.STATUS_TO_BE_CLOSE == adapter.orders.get(position).status_type) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

                intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                intent.putExtra("extras_order_status", adapter.orders.get(position).status_type);

                startActivity(intent);
            } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_SHIPPING || adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_FINISH) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

                intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                intent.putExtra("extras_order_status", adapter.orders.get(position).status_type);

                startActivity(intent);
            } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_FINISH || adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_CANCEL || adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_CLOSE) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

                intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                intent.putExtra("extras_order_status", adapter.orders.get(position).status_type);

                startActivity(intent);
            }
        }
    }

    /**
     * Runs the right-hand button action by status. It pays unpaid orders, confirms receipt, or
     * opens return screens. For orders awaiting shipping it either cancels a cash-on-delivery
     * order or starts a return.
     */
    @Override
    public void onRightButtonClick(int position) {
        /**
         * 立即付款
         * 取消订单
         * 申请退货
         */
        if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_PAY) {

            if (adapter.orders.get(position).pay_code.equals("alipay")) {
                // 如果为支付宝支付 获取支付信息 调用支付宝SDK
                AlipayPayer alipayPayer = new AlipayPayer(getActivity(), listener);
                alipayPayer.prepare();
                if (!alipayPayer.isReady()) {
                    return;
                }
            } else if ("wxpay".equals(adapter.orders.get(position).pay_code)) {
                // For WeChat Pay the app must be installed and must support the payment API;
                // otherwise a toast explains why nothing happens.
                wxApi = WXAPIFactory.createWXAPI(getActivity(), WxConstants.getAppId());
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast(R.string.wechat_uninstall, getActivity());
                    return;
                }

                if (!wxApi.isWXAppSupportAPI()) {
                    ToastUtils.showToast(R.string.wechat_unsupport_pay, getActivity());
                    return;
                }
            }

            payHelper.pay(adapter.orders.get(position).pay_code, adapter.orders.get(position).order_sn);
            // Recorded after payment starts so onPaySuccess knows which row to drop. Payment codes
            // other than alipay and wxpay skip the checks and pay directly.
            pendingPosition = position;
        } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_RECEIVING) {
            showConfirmReceiptDialog(position);
        } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_FINISH) {
            Intent intent = new Intent(getActivity(), OrderReturnListActivity.class);
            intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);

            startActivity(intent);
        } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_COMMENT) {
            Intent intent = new Intent(getActivity(), OrderReturnListActivity.class);
            intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
            // Opens the same screen as for finished orders, with extras_type 2 added.
            intent.putExtra("extras_type", 2);

            startActivity(intent);
        } else if (adapter.orders.get(position).status_type == OrderDetailbean.STATUS_TO_BE_SHIPPING && adapter.orders.get(position).order_goods_list.size()>0) {

            // 取消订单
            //申请退货,换货
            if (adapter.orders.get(position).pay_code.equals("cod")) {
                // 货到付款(现金) 显示取消订单
                showCancelDialog(adapter.orders.get(position).order_sn);
            } else {
                // 其他支付方式 显示申请退货,换货

                if(adapter.orders.get(position).order_goods_list.size()==1) {
                    // With a single goods line, the refund form opens directly with that line's
                    // quantity and order_goods_id. With several lines, the user picks one from the
                    // return list first.
                    Intent intent = new Intent(getActivity(), OrderReturnMoneyApplyActivity.class);
                    intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                    intent.putExtra("extras_order_sn_num", adapter.orders.get(position).order_goods_list.get(0).goods_number);
                    intent.putExtra("extras_order_id", adapter.orders.get(position).order_goods_list.get(0).order_goods_id);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), OrderReturnListActivity.class);
                    intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);

                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Callback for the cancel request. It shows a submitting dialog while it runs, and on success
     * announces the cancellation through OrderEvents instead of editing the list itself.
     */
    class CancelOrderTask extends ApiCallback {

        String orderSn;

        public CancelOrderTask(Context context, String orderSn) {
            super(context);
            this.orderSn = orderSn;
            this.setShowProgressDialog(getString(R.string.message_submiting));
        }

        @Override
        public void onDo(JSONObject result) {
            super.onDo(result);
            ToastUtils.showToast("取消成功", getActivity());
            OrderEvents.sendOrderCancelled(getActivity(), orderSn);
        }
    }

    private void showCancelDialog(final String orderSn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("要取消该订单吗?");

        builder.setNegativeButton("取消", null);

        // The negative button has no listener and only closes the dialog. The confirm listener
        // receives the order number to cancel.
        builder.setPositiveButton("确定", new OrderFragmentSnConfirmListener(this, orderSn));

        builder.show();
    }


    /**
     * Only orders awaiting receipt have a left-button action, which opens shipping tracking.
     */
    @Override
    public void onLeftButtonClick(int position) {
        /**
         * 查看物流
         */
        switch (adapter.orders.get(position).status_type) {
            case OrderDetailbean.STATUS_TO_BE_RECEIVING:
                Intent intent = new Intent(getActivity(), ShippingActivity.class);
                intent.putExtra("extras_order_sn", adapter.orders.get(position).order_sn);
                getActivity().startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDepositPayClick(int position) {
        /**
         * 定金支付
         */

        try {
            // PayChecker decides whether the order's payment code can be used now, and only then
            // is payment started and the row remembered. The last argument to payByChannel is 2
            // here and 3 for the balance payment.
            if (PayChecker.checkPayAvailable(getActivity(), this, adapter.orders.get(position).pay_code)) {
                payHelper.payByChannel(adapter.orders.get(position).pay_code, adapter.orders.get(position).order_sn, 2);
                pendingPosition = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBalancePayClick(int position) {
        /**
         * 尾款支付
         */
        try {
            if (PayChecker.checkPayAvailable(getActivity(), this, adapter.orders.get(position).pay_code)) {
                payHelper.payByChannel(adapter.orders.get(position).pay_code, adapter.orders.get(position).order_sn, 3);
                pendingPosition = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaySuccess() {
        // Only list type 1 drops the paid row at once. The bounds check skips a stale index: with
        // pendingPosition 5 and 3 rows left, nothing is removed. Every list type then broadcasts a
        // list refresh.
        if (orderType == 1) {
            if (pendingPosition >= 0 && adapter.orders.size() > pendingPosition) {
                adapter.orders.remove(pendingPosition);
                adapter.notifyDataSetChanged();
                pendingPosition = -1;

            }
            Logger.info("paySuccess");
        }

        OrderEvents.sendOrderListRefresh(getActivity());


    }

    /**
     * Left empty, so these payment events change nothing in this list.
     */
    @Override
    public void onPayConfirmed() {

    }

    @Override
    public void onOrderPaid() {

    }

    @Override
    public void onOrderRefresh() {

    }

    @Override
    public void onPayFailed() {
        // Clears the pending row so a later success cannot remove it. The dialog dismissal is
        // wrapped so an exception there stays inside this callback.
        pendingPosition = -1;
        Logger.info("payFail");

        try {
            payHelper.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showConfirmReceiptDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("您已经收到货了吗?");

        builder.setNegativeButton("取消", null);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order number is read when the user confirms. The captured position is handed
                // to DeleteOrderTask, which removes that row once the request succeeds.
                addRequestHandle(ApiRequests.confirmReceipt(getActivity(), adapter.orders.get(position).order_sn, new DeleteOrderTask(getActivity(), position)));

            }
        });

        builder.show();
    }

    /**
     * Callback for confirmReceipt. On success it announces the confirmation and removes the row at
     * the captured position.
     */
    class DeleteOrderTask extends ApiCallback {

        int position;

        public DeleteOrderTask(Context context, int position) {
            super(context);
            this.setShowProgressDialog();
            this.position = position;
        }

        @Override
        public void onDo(JSONObject result) {
            super.onDo(result);
            // The order number is read before the row is removed, because afterwards the same
            // index would name the next order.
            OrderEvents.sendOrderConfirmed(getActivity(), adapter.orders.get(position).order_sn);
            adapter.orders.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 广播接收者 监听订单状态变化
     */
    class OrderActionReceiver extends BroadcastReceiver {

        /**
         * Each action is tested on its own. Depending on orderType, the receiver removes the
         * matching row by order number, edits it in place, or reloads page one. Removal loops
         * break right after remove, so no shifted index is read.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("intent.getAction():" + intent.getAction());

            // 收到订单取消成功的消息
            if (intent.getAction().equals("cn.evmerix.inman.oriderunpaydetail.action.cancel.success")) {

                // Cancellation from the unpaid detail screen removes the row only in list type 1.
                // Here the number comes under extras_order_sn, but the cancel_order and delete
                // actions use order_sn.
                if (orderType == 1) {
                    if (intent.hasExtra("extras_order_sn")) {
                        String orderSn = intent.getExtras().getString("extras_order_sn");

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

            }

            // 订单列表刷新
            if ("cn.evmerix.inman.action.order.list.refresh".equals(intent.getAction())) {
                loadOrders();
            }

            if ("cn.evmerix.inman.aciton.order.return.money.apply.success".equals(intent.getAction())) {
                if (orderType == 2) {
                    String order_sn = intent.getExtras().getString("extras_order_sn");
                    long order_goods_id = intent.getExtras().getLong("extras_order_goods_id");
                    int returnNum = intent.getExtras().getInt("extras_order_goods_return_num");

                    // The labeled break leaves both loops once the goods line is found, so
                    // removing order i never lets the scan continue over shifted rows.
                    order:
                    for (int i = 0; i < adapter.orders.size(); i++) {
                        if (adapter.orders.get(i).order_sn.equals(order_sn)) {
                            for (int j = 0; j < adapter.orders.get(i).order_goods_list.size(); j++) {
                                if (adapter.orders.get(i).order_goods_list.get(j).order_goods_id == order_goods_id) {
                                    // Updates the goods line in place so the row shows the refund
                                    // as processing, with the requested quantity, without a
                                    // reload.
                                    adapter.orders.get(i).order_goods_list.get(j).return_info.status = 1;
                                    adapter.orders.get(i).order_goods_list.get(j).return_info.status_name = "处理中";
                                    adapter.orders.get(i).order_goods_list.get(j).return_type = 3;
                                    adapter.orders.get(i).order_goods_list.get(j).is_returned = true;
                                    adapter.orders.get(i).order_goods_list.get(j).return_info.number = returnNum;

                                    // 检验订单中所有商品是否为退货申请中状态  如果都为退货申请中  则从列表中删除
                                    boolean removeOrder = true;
                                    // The order stays while any goods line has return_type 2 or
                                    // still has units not covered by a return. Example:
                                    // goods_number 2 and 1 with return numbers 2 and 0 keeps the
                                    // order, since 1 > 0 on the second line.
                                    for (int k = 0; k < adapter.orders.get(i).order_goods_list.size(); k++) {
                                        if(adapter.orders.get(i).order_goods_list.get(k).return_type == 2 ||
                                                adapter.orders.get(i).order_goods_list.get(k).goods_number > adapter.orders.get(i).order_goods_list.get(k).return_info.number){
                                            removeOrder = false;
                                        }
                                    }
                                    if(removeOrder){ // 订单中所有商品都为退货申请中状态  删除此订单
                                        adapter.orders.remove(i);
                                    }

                                    break order;
                                }
                            }
                        }
                    }

                    // Called whether or not a matching row was found.
                    adapter.notifyDataSetChanged();

                }
            }

            // 确认收货
            if ("cn.evmerix.inman.action.order.confirm.success".equals(intent.getAction())) {
                if (orderType == 2) {
                    // Confirmation removes the row from list type 2 and reloads list type 4; other
                    // types ignore it.
                    String order_sn = intent.getExtras().getString("order_sn");

                    for (int i = 0; i < adapter.orders.size(); i++) {
                        if (adapter.orders.get(i).order_sn.equals(order_sn)) {
                            adapter.orders.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }else if(orderType == 4){
                    loadOrders();
                }

            }

            // 申请换货
            if ("cn.evmerix.inman.aciton.order.change.goods.apply.success".equals(intent.getAction())) {
                // Return and exchange requests change what list types 3 and 5 contain, so those
                // types reload from page one.
                if (orderType == 3 || orderType == 5) {
                    loadOrders();
                }

            }

            // 申请退货
            if ("cn.evmerix.inman.aciton.order.return.goods.apply.success".equals(intent.getAction())) {
                if (orderType == 3 || orderType == 5) {
                    loadOrders();
                }

            }

            // 订单取消
            if (intent.getAction().equals("cn.evmerix.inman.action.order.cancel_order")) {
                // Types 1 and 2 drop the cancelled row, while type 0 reloads from page one
                // instead.
                if (orderType == 1 || orderType == 2) {
                    if (intent.hasExtra("order_sn")) {
                        String orderSn = intent.getExtras().getString("order_sn");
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
                } else {
                    if (orderType == 0) {
                        loadOrders();
                    }
                }

            }

            // 删除订单
            if (intent.getAction().equals("cn.evmerix.inman.action.order.delete")) {
                // Deletion removes the row in every list type.
                if (intent.hasExtra("order_sn")) {
                    String orderSn = intent.getExtras().getString("order_sn");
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

            // 订单评论
            if (intent.getAction().equals("cn.evmerix.inman.action.order.comment")) {
                // A new comment reloads every list type from page one.
                loadOrders();
            }
        }
    }
}
