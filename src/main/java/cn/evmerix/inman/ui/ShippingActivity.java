/*
 * Asks for the shipping record of the order number in the intent, then ShippingCallback draws it.
 * onStart shows the loading view. onDo fills the carrier and waybill lines and then either the
 * tracking list or an empty message. onFail shows the failure message as the empty view, and
 * onFinish hides the loading view.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ShippingAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.ShippingBean;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 物流信息: the carrier, the waybill number and the tracking records of one order
 * ("extras_order_sn").
 */
public class ShippingActivity extends BaseHeadActivity {

    private TextView shippingNameView;
    private TextView shippingSnView;
    /**
     * The callback adds records straight to this adapter's records list and then calls
     * notifyDataSetChanged.
     */
    private ShippingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_shipping);
        setHeadButtonLeftWithDrawable("物流信息", new ShippingCloseListener(this));
        shippingNameView = (TextView) findViewById(R.id.tvShippingName);
        shippingSnView = (TextView) findViewById(R.id.tvShippingSn);
        ListView listView = (ListView) findViewById(R.id.lvContent);
        adapter = new ShippingAdapter(mContext);
        listView.setAdapter(adapter);
        String orderSn = getIntent().getStringExtra("extras_order_sn");
        // The request is made once per creation, and the handle it returns is passed to
        // addRequestHandle.
        addRequestHandle(ApiRequests.getShippingInfo(mContext, orderSn, new ShippingCallback(mContext)));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("物流信息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("物流信息");
        MobclickAgent.onPause(this);
    }

    class ShippingCallback extends ApiCallback {

        public ShippingCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // Gson maps the whole response onto ShippingBean, so the bean's field names, such as
            // shipping_name, must match the JSON keys.
            ShippingBean shipping = new Gson().fromJson(response.toString(), ShippingBean.class);
            shippingNameView.setText("物流公司：" + shipping.shipping_name);
            shippingSnView.setText("运单编号：" + shipping.shipping_sn);
            // shipping_data is null while there are no tracking records yet.
            if (shipping.shipping_data == null || shipping.shipping_data.size() == 0) {
                showEmptyView("暂无物流信息");
            } else {
                // Records are appended to the adapter, not replaced, and this screen makes only
                // the one request from onCreate.
                adapter.records.addAll(shipping.shipping_data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String message) {
            super.onFail(message);
            // The failure message takes the list's place in the empty view.
            showEmptyView(message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // This call matches showLoading in onStart.
            hideLoading();
        }
    }
}
