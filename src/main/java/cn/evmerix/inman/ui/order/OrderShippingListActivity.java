/*
 * Lists the user's orders of the unshipped type page by page and keeps the list in step with order
 * actions taken elsewhere. onCreate fixes orderType, attaches an OrderAdapter, requests page 1 and
 * registers one receiver for the cancel and pay-success broadcasts, and the list view's load-next
 * event requests each following page. OrderListCallback merges every reply into adapter.orders and
 * sets the list's load state through the shared fields isRefresh, page and noMore. Broadcasts, and
 * results returned under REQUEST_CODE_DETAIL, remove or update single rows in place without
 * reloading.
 */
package cn.evmerix.inman.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.AbsListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.OrderAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderShippingListActivity extends BaseHeadActivity implements LoadNextListener
{
    private LoadNextListView listView;
    private OrderAdapter adapter;


    private int orderType;
    public static final int TYPE_ALL=0;
    public static final int TYPE_UNPAID=1;
    public static final int TYPE_UNSHIPPED=2;
    public static final int TYPE_SHIPPED=3;
    public static final String EXTRA_TYPE="extras_type";
    /**
     * Tells OrderListCallback whether the reply replaces the list (true) or appends to it. The
     * callback reads it when the reply arrives, so it reflects whichever load was started most
     * recently.
     */
    private boolean isRefresh = true;

    /**
     * Last page number already appended. A next-page load asks for page+1, and the callback
     * advances this only when that page comes back full.
     */
    private int page = 1;
    private int pageSize = 20;

    private boolean noMore = false;
    public static final int REQUEST_CODE_DETAIL=1205;

    @Override
    public void onResume()
    {
        super.onResume();
        // Page start and end and onResume and onPause are paired, so the analytics library times
        // this page between resume and pause.
        MobclickAgent.onPageStart("待收货订单列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("待收货订单列表");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=this;

        setContentView(R.layout.activity_order_list);
        initViews();
        // Set before loadFirstPage, which sends it with the request, and before the receiver,
        // whose branches compare against it.
        orderType=TYPE_UNSHIPPED;
        adapter=new OrderAdapter(mContext);
        listView.setAdapter(adapter);

        String topBarTitle=getString(R.string.title_activity_order_shipping_list);

        listView.setLoadNextListener(this);
        setHeadButtonLeftWithDrawable(topBarTitle,new ShippingListCloseListener(this));
        loadFirstPage();
        // One receiver is registered with two filters; the single unregisterReceiver in onDestroy
        // removes both registrations.
        receiver=new OrderActionReceiver();
        registerReceiver(receiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.cancel.success"));
        registerReceiver(receiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.pay.success"));
    }

    private void initViews()
    {
        listView=(LoadNextListView)findViewById(R.id.lvContent);
    }

    @Override
    public void onLoadNext()
    {
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2)
    {

    }

    private OrderActionReceiver receiver;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(receiver!=null)
        {
            unregisterReceiver(receiver);
        }
    }

    private void loadFirstPage()
    {
        isRefresh=true;
        page=1;
        // Resets to page 1 and marks the reply as a refresh, so the callback clears the old rows
        // before adding the new ones.
        addRequestHandle(ApiRequests.getOrderList(mContext, orderType, page, pageSize,
                new OrderListCallback(mContext)));
    }

    private void loadNextPage()
    {
        // page itself is not advanced here. OrderListCallback increments it only after a full page
        // arrives, so a short reply leaves it unchanged.
        isRefresh=false;
        addRequestHandle(ApiRequests.getOrderList(mContext,orderType,page+1,pageSize,
                new OrderListCallback(mContext)));
    }

    class OrderListCallback extends ApiCallback
    {

        OrderListCallback(Context context)
        {
            super(context);
        }

        @Override
        public void onDo(JSONObject json)
        {
            super.onDo(json);

            try
            {
                String data=json.getString("order_list");
                Gson gson=new Gson();
                // The order_list value is a JSON string that Gson turns into a raw List, using the
                // type from ShippingListTypeToken. A missing key throws JSONException, which is
                // only logged, and the list stays as it was.
                List list=(List)gson.fromJson(data, new ShippingListTypeToken(this).getType());

                if(isRefresh)
                {
                    adapter.orders.clear();
                }

                // Fewer than pageSize rows, zero included, means the last page. With pageSize 20,
                // a reply of 7 sets NO_MORE, while a reply of 20 to a next-page load moves page
                // from, say, 1 to 2 and resets the state to NORMAL. A full first page changes
                // neither page nor the state.
                if(list.size()==0||list.size()<pageSize)
                {
                    noMore=true;
                    listView.setState(ListState.LoadState.NO_MORE);
                }
                else
                {
                    if(!isRefresh)
                    {
                        page++;
                        listView.setState(ListState.LoadState.NORMAL);
                    }
                }
                // Rows are appended after any clear, so a refresh replaces the list and a next
                // page extends it.
                adapter.orders.addAll(list);
                adapter.notifyDataSetChanged();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart()
        {
            super.onStart();
            if(isRefresh)
            {
            }

        }

        @Override
        public void onFinish()
        {
            super.onFinish();
            if(isRefresh)
            {
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_DETAIL
                &&resultCode==RESULT_OK
                &&data!=null)
        {
            // -1 is the default when the extra is absent, and it fails the >0 test, so nothing is
            // removed.
            long orderGoodsId=data.getLongExtra("extras_order_goods_id",-1);
            if(orderGoodsId>0&&orderType==TYPE_SHIPPED)
            {
                try
                {
                    for (int i = 0; i < adapter.orders.size(); i++)
                    {
                        // Matches on the first goods entry of each order only. An order with an
                        // empty or null goods list throws, and the catch below ends the search
                        // without changing the list.
                        if (adapter.orders.get(i).order_goods_list.get(0).order_goods_id==(orderGoodsId))
                        {
                            adapter.orders.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                catch(Exception ignored)
                {

                }

            }

        }


    }

    class OrderActionReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String orderSn;
            // The cancel action always applies, while the pay-success action removes the row only
            // when listing unpaid orders. Either way the broadcast must carry EXTRA_ORDER_SN.
            if((intent.getAction().equals("cn.evmerix.inman.oriderunpaydetail.action.cancel.success")
                    || (orderType==TYPE_UNPAID && intent.getAction().equals("cn.evmerix.inman.oriderunpaydetail.action.pay.success")))
                    && intent.hasExtra(OrderUnpayDetailActivity.EXTRA_ORDER_SN))
            {
                orderSn=intent.getExtras().getString(OrderUnpayDetailActivity.EXTRA_ORDER_SN);
                if(adapter!=null&&adapter.orders!=null)
                {
                    for(int i=0;i<adapter.orders.size();i++)
                    {
                        // Only the first row with a matching order_sn is removed, and the loop
                        // then stops, since indices shift after remove.
                        if(adapter.orders.get(i).order_sn.equals(orderSn))
                        {
                            adapter.orders.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            // For the all-orders type, a paid order is kept and its status_type is set to
            // TYPE_SHIPPED in place instead of being removed.
            if(intent.getAction().equals("cn.evmerix.inman.oriderunpaydetail.action.pay.success"))
            {
                if(orderType==TYPE_ALL)
                {
                    orderSn=intent.getExtras().getString(OrderUnpayDetailActivity.EXTRA_ORDER_SN);
                    if(adapter!=null&&adapter.orders!=null)
                    {
                        for(int i=0;i<adapter.orders.size();i++)
                        {
                            if(adapter.orders.get(i).order_sn.equals(orderSn))
                            {
                                adapter.orders.get(i).status_type=TYPE_SHIPPED;
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        return;
                    }
                }
            }

        }
    }



}
