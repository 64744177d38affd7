/*
 * Asks the user to confirm exchanging points for one coupon, read as JSON from the EXTRA_DATA
 * string the points store passes in. onCreate builds the prompt, coloring the points part red, and
 * wires the close and submit buttons. On success, ExchangeCallback shows a toast, returns
 * RESULT_OK with the same extra so the caller reloads, and finishes.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.PointCouponBean;
import cn.evmerix.inman.util.ToastUtils;

import java.text.NumberFormat;

import org.json.JSONObject;

public class PointStoreSubmitActivity extends BaseActivity {

    public static final String EXTRA_DATA = "extras_data";
    private Button submitButton;
    private ImageButton closeButton;
    private TextView contentView;
    private LinearLayout contentLayout;
    PointCouponBean coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_point_store_submit);
        bindViews();
        coupon = new com.google.gson.Gson().fromJson(getIntent().getExtras().getString(EXTRA_DATA), PointCouponBean.class);
        String type;
        // Type 2 is labelled as a cash coupon; every other type gets the general coupon label.
        if (coupon.type == 2) {
            type = "现金券";
        } else {
            type = "优惠券";
        }
        final String content = "确定使用" + coupon.integral_price + "积分兑换\n" + NumberFormat.getNumberInstance().format(coupon.amount_price) + "元" + type + "吗?";
        SpannableString spannableString = new SpannableString(content);
        int red = getResources().getColor(R.color.red);
        // The first red span starts after the four leading characters and covers the points number
        // plus the two characters after it. For example, 300 points gives indices 4 to 9, end
        // exclusive.
        spannableString.setSpan(new ForegroundColorSpan(red), 4, 6 + String.valueOf(coupon.integral_price).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int red2 = getResources().getColor(R.color.red);
        spannableString.setSpan(new ForegroundColorSpan(red2), 9 + String.valueOf(coupon.integral_price).length(), 8 + String.valueOf(coupon.integral_price).length() + String.valueOf(coupon.amount_price).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        closeButton.setOnClickListener(new PointStoreSubmitCloseListener(this));
        submitButton.setOnClickListener(new PointStoreSubmitClickListener(this));
    }

    class ExchangeCallback extends ApiCallback {
        public ExchangeCallback(Context context) {
            super(context);
            // The progress dialog is turned on in the constructor, before the request starts.
            setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ToastUtils.showToast("兑换成功，请到我的账户去查看", PointStoreSubmitActivity.this.mContext);
            Intent intent = new Intent();
            // The extra is copied back because PointStoreActivity ignores a result whose data is
            // null.
            intent.putExtra(PointStoreSubmitActivity.EXTRA_DATA, PointStoreSubmitActivity.this.getIntent().getExtras().getString(EXTRA_DATA));
            PointStoreSubmitActivity.this.setResult(RESULT_OK, intent);
            PointStoreSubmitActivity.this.finish();
        }
    }

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.linContent);
        closeButton = (ImageButton) findViewById(R.id.close);
        contentView = (TextView) findViewById(R.id.content);
        submitButton = (Button) findViewById(R.id.submit);
    }

}
