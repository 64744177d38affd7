/*
 * Lists the discount coupons that apply to the current order and lets the user pick one or
 * activate a new one by card number. Coupons arrive as JSON in the intent, and any whose
 * lowest_amount is above the order total is dropped before the list is shown. Activating a card
 * goes through ApiRequests.activateVoucher. On success, SubmitCouponCallback returns the whole
 * list, with the new coupon first and marked as selected, as the activity result;
 * CancelCouponCallback returns it with every coupon deselected.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CouponAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.DiscountCouponBean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class SelectDiscountCouponActivity extends BaseHeadActivity {

    private View headerView;
    List<DiscountCouponBean> coupons;
    CouponAdapter adapter;

    ListView listView;

    private EditText cardSnEdit;
    private Button submitButton;

    /**
     * Shop cart ids from the intent, sent as they are with a card activation request.
     */
    String shopCartIds;

    public static final String EXTRA_DISCOUNT_COUPON_BEANS = "extras_discount_coupon_beans";
    public static final String EXTRA_SHOP_CART_IDS = "extras_shop_cart_ids";

    /**
     * The order total from the intent extra "total_money"; coupons whose lowest_amount is above it
     * are removed.
     */
    public float totalMoney; //总金额

    private TextView descView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择优惠券"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择优惠券");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_discount_coupon);

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_discount_coupon), new DiscountCouponBackListener(this));

        headerView = View.inflate(mContext, R.layout.head_user_discount_coupon, null);

        // Like the coupon list, this requires the starting intent to carry an extras bundle.
        shopCartIds = getIntent().getExtras().getString(EXTRA_SHOP_CART_IDS);

        com.google.gson.Gson gson = new com.google.gson.Gson();
        String couponJson = getIntent().getExtras().getString(EXTRA_DISCOUNT_COUPON_BEANS);
        Type type = new DiscountCouponTypeToken(this).getType();
        coupons = gson.fromJson(couponJson, type);
        // A missing extra gives 0, and then every coupon with a positive lowest_amount is dropped.
        totalMoney = getIntent().getFloatExtra("total_money", 0);

        // Removing while walking forward needs i-- so the element shifted into slot i is not
        // skipped.
        if (coupons != null) {
            // Example: with totalMoney 100 and lowest amounts [50, 150, 200, 80], 150 and 200 are
            // removed one after the other at index 1, and the list ends as [50, 80].
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).lowest_amount > totalMoney) {
                    coupons.remove(i);
                    i--;
                } else if (coupons.get(i).isSelete) {
                    // The loop does not stop here, so several selected coupons just set the same
                    // cancel button again.
                    setHeadButtonRight("取消", new DiscountCouponCancelListener(this));
                }
            }
        }

        listView = (ListView) findViewById(R.id.lvContent);
        cardSnEdit = (EditText) headerView.findViewById(R.id.edtCardSn);
        submitButton = (Button) headerView.findViewById(R.id.btnActivity);
        descView = (TextView) headerView.findViewById(R.id.tvDesc);

        adapter = new CouponAdapter(mContext);
        adapter.coupons = coupons;

        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DiscountCouponItemClickListener(this));

        // The adapter count covers only coupons, not the header, so the description is hidden when
        // no coupon passes the total filter.
        if (adapter.getCount() == 0) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
        }

        // A card number can be submitted with the button or with the keyboard's editor action;
        // both are expected to end in submitCardSn.
        submitButton.setOnClickListener(new DiscountCouponApplyListener(this));
        cardSnEdit.setOnEditorActionListener(new DiscountCouponEditorActionListener(this));
    }

    /**
     * Checks the trimmed card number and, if it is not empty, sends it with the shop cart ids to
     * the activation API; an empty entry only shows a toast.
     */
    final void submitCardSn() {
        String cardSn = cardSnEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardSn)) {
            ToastUtils.showToast("优惠券卡号不能为空", mContext);
        } else {
            Logger.info("shopcartIds:" + shopCartIds);
            ApiRequests.activateVoucher(mContext, cardSn, shopCartIds, new SubmitCouponCallback(mContext));
        }
    }

    /**
     * Handles a successful card activation: the parsed coupon becomes the only selected one and
     * the full list goes back to the caller.
     */
    class SubmitCouponCallback extends ApiCallback {

        public SubmitCouponCallback(Context context) {
            super(context);
            // A progress dialog with the submitting message is shown while the request runs.
            setShowProgressDialog(SelectDiscountCouponActivity.this.getString(R.string.message_submiting));
        }

        @Override
        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            ToastUtils.showToast("使用成功", SelectDiscountCouponActivity.this.mContext);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            DiscountCouponBean discountCouponBean = gson.fromJson(jsonObject.toString(), DiscountCouponBean.class);
            discountCouponBean.isSelete = true;

            Intent intent = new Intent();
            // Every earlier coupon is deselected first, so the list returned holds exactly one
            // selected coupon.
            for (int i = 0; i < coupons.size(); i++) {
                coupons.get(i).isSelete = false;
            }
            // The new coupon goes at index 0, so it is first in the list the caller gets back.
            coupons.add(0, discountCouponBean);
            intent.putExtra(EXTRA_DISCOUNT_COUPON_BEANS, gson.toJson(coupons));
            SelectDiscountCouponActivity.this.setResult(RESULT_OK, intent);
            SelectDiscountCouponActivity.this.finish();
        }
    }

    /**
     * The server's answer to a coupon picked from the list; the list is left as it is, as the
     * delayed finish already hands back the pick.
     */
    class SelectCouponCallback extends ApiCallback {

        public SelectCouponCallback(Context context) {
            super(context);
        }
    }

    /**
     * Handles a successful coupon cancel: it clears the selection on every coupon and returns the
     * list as the result.
     */
    class CancelCouponCallback extends ApiCallback {

        public CancelCouponCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject jsonObject) {
            super.onDo(jsonObject);
            ToastUtils.showToast("优惠劵取消成功", SelectDiscountCouponActivity.this.mContext);
            // After this loop no coupon is marked as selected, which the caller reads as no coupon
            // applied.
            for (int i = 0; i < coupons.size(); i++) {
                coupons.get(i).isSelete = false;
            }

            Intent intent = new Intent();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            intent.putExtra(EXTRA_DISCOUNT_COUPON_BEANS, gson.toJson(coupons));
            SelectDiscountCouponActivity.this.setResult(RESULT_OK, intent);
            SelectDiscountCouponActivity.this.finish();
        }
    }
}
