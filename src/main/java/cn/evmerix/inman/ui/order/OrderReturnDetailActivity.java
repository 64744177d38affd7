/*
 * Shows one after-sale request read-only. onCreate reads the order and return numbers from the
 * launching intent, binds the views and sends a single detail request. ReturnDetailCallback shows
 * a loading indicator, parses the whole JSON response into a ReturnOrderDetailBean with Gson and
 * hands it to showDetail. showDetail turns the bean's numeric type and status codes into labels
 * and puts them in front of most texts, so every line names the kind of request. bindViews must
 * run before the response arrives, since showDetail writes into every view it binds.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.ReturnOrderDetailBean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 退货退款详情
 */
public class OrderReturnDetailActivity extends BaseHeadActivity {
    /**
     * Both keys are read through getIntent().getExtras(), so a launcher must supply an extras
     * bundle or onCreate fails on a null bundle.
     */
    public static final String EXTRA_ORDER_SN = "extras_order_sn";
    public static final String EXTRA_RETURN_SN = "extras_return_sn";

    private TextView statusText;
    private TextView returnSnText;
    private TextView orderSnText;
    private TextView applyTimeText;
    private TextView reasonText;
    private TextView moneyText;
    private TextView numText;
    private LinearLayout goodsArea;
    private TextView receivedText;
    private TextView companyText;
    private TextView shippingSnText;
    private TextView descText;
    private TextView tipsText;

    private String orderSn;
    private String returnSn;

    /**
     * Set only in ReturnDetailCallback.onDo; showDetail changes nothing while it is still null.
     */
    private ReturnOrderDetailBean detail;

    /**
     * Formats the apply time to minute precision in the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_order_return_detail);

        orderSn = getIntent().getExtras().getString(EXTRA_ORDER_SN);
        returnSn = getIntent().getExtras().getString(EXTRA_RETURN_SN);

        bindViews();

        setHeadButtonLeftWithDrawable("详情", new ReturnDetailCloseListener(this));// 详情

        // The answer comes back through ReturnDetailCallback, which stores it in detail and then
        // calls showDetail.
        addRequestHandle(ApiRequests.getReturnGoodsDetail(mContext, orderSn, returnSn, new ReturnDetailCallback(mContext)));
    }

    class ReturnDetailCallback extends ApiCallback {

        public ReturnDetailCallback(Context context) {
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

            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The whole response object is mapped onto the bean, not a nested key, so the detail
            // fields must sit at the top level of the JSON.
            detail = gson.fromJson(response.toString(), ReturnOrderDetailBean.class);

            showDetail();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The indicator shown in onStart is hidden whether the detail arrived or not.
            hideLoading();
        }
    }

    private void showDetail() {
        if (detail != null) {
            String type = "";
            // type becomes the prefix for most texts. An unknown code leaves it empty, so for
            // example the number line reads just 编号： followed by the number. Only the refund-only
            // code 1 hides the goods area.
            switch (detail.return_type) {
                case 3:// 换货
                    type = "换货";
                    break;
                case 2:// 退货退款
                    type = "退货退款";
                    break;
                case 1:// 仅退款
                    type = "退款";
                    goodsArea.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            String status = "";
            // This default tip stays for handled or unknown statuses, and only status 1 swaps in
            // the progress tip. Both contain a font tag, which Html.fromHtml renders below.
            String tipsStr = "温馨提示：如有问题，请关注官方微信<font color=\"#b91e1c\">【示例小店】</font>进行咨询";
            switch (detail.returns_status) {
                case 1:// 待商家处理
                    status = "等待商家处理";
                    tipsStr = "温馨提示：请关注官方微信<font color=\"#b91e1c\">【示例小店】</font>咨询退货退款/换货/退款的进度。";
                    break;
                case 2:
                    status = "商家已处理";
                    break;
                case 3:
                    status = "商家已处理";
                    break;
                default:
                    break;
            }

            // Example: returns_status 1 with return_type 2 gives 等待商家处理退货退款申请, while unknown codes
            // in both give just 申请.
            statusText.setText(status + type + "申请");
            returnSnText.setText(type + "编号：" + detail.return_sn);
            applyTimeText.setText("申请时间：" + dateFormat.format(new Date(DensityUtils.timestampToMillis(detail.apply_time))));

            reasonText.setText(type + "原因：" + detail.return_reason);

            // A pending request with no fee yet (zero or negative) shows 暂无. Every other case,
            // including a handled request with fee 0, is shown through AppUtils.formatPriceValue.
            if (detail.returns_status == 1// 等待商家处理
                    && detail.return_total_fee <= 0) {
                moneyText.setText(type + "金额：暂无");
            } else {
                moneyText.setText(type + "金额：" + AppUtils.formatPriceValue(detail.return_total_fee));
            }

            if (detail.is_good_received) {
                receivedText.setText("是否收到货：是");
            } else {
                receivedText.setText("是否收到货：否");
            }

            companyText.setText("物流公司：" + detail.shipping);
            shippingSnText.setText("物流单号：" + detail.shipping_no);

            descText.setText(type + "说明：" + detail.return_desc);

            numText.setText(type + "数量：" + detail.return_goods_number);

            orderSnText.setText("订单编号：" + detail.order_sn);

            tipsText.setText(Html.fromHtml(tipsStr));
        }
    }

    /**
     * Must have run before showDetail, which writes to every field assigned here.
     */
    private void bindViews() {
        statusText = (TextView) findViewById(R.id.returnStatus);
        returnSnText = (TextView) findViewById(R.id.returnSn);
        orderSnText = (TextView) findViewById(R.id.orderSn);
        applyTimeText = (TextView) findViewById(R.id.returnApplyTime);
        reasonText = (TextView) findViewById(R.id.reason);
        moneyText = (TextView) findViewById(R.id.money);
        numText = (TextView) findViewById(R.id.num);
        goodsArea = (LinearLayout) findViewById(R.id.returnGoodsArea);
        receivedText = (TextView) findViewById(R.id.isReceivedGoods);
        companyText = (TextView) findViewById(R.id.company);
        shippingSnText = (TextView) findViewById(R.id.shippingSn);
        descText = (TextView) findViewById(R.id.desc);
        tipsText = (TextView) findViewById(R.id.tips);
    }

}
