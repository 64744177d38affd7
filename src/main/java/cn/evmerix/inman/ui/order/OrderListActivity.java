/*
 * Hosts the order list screen: a header with a back button, and an OrderFragment of type 0 placed
 * in the content layout. It also tracks the page through Umeng analytics. A receiver is registered
 * for two order actions in onCreate and unregistered in onDestroy; its onReceive is empty, so
 * these broadcasts trigger nothing here.
 */
package cn.evmerix.inman.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.BaseHeadActivity;

import com.umeng.analytics.MobclickAgent;

public class OrderListActivity extends BaseHeadActivity {
    public final static String EXTRA_TYPE = "extras_type";
    private RelativeLayout contentLayout;
    private OrderStatusReceiver statusReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onResume here pair with onPageEnd and onPause in onPause, so page time
        // is counted only while the screen is in front.
        MobclickAgent.onPageStart("订单列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_order_list);
        setHeadButtonLeftWithDrawable("全部订单", new OrderListBackClickListener(this));
        contentLayout = (RelativeLayout) findViewById(R.id.content);

        // 注册广播接收者 监听订单状态变化
        statusReceiver = new OrderStatusReceiver();
        registerReceiver(statusReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.cancel.success"));
        registerReceiver(statusReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.pay.success"));

        // The header reads 全部订单 and the fragment gets type 0, the type that OrderFragment's
        // receiver reloads on order cancellation.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, OrderFragment.newInstance(0)).commit();

    }

    class OrderStatusReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusReceiver != null){
            unregisterReceiver(statusReceiver);
        }
    }
}
