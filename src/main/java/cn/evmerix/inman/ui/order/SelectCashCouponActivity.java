/*
 * Shows the cash coupons handed over as JSON in the starting intent and lets the user pick one
 * from a list. The JSON is parsed with Gson into couponBeans, which the adapter shows directly. A
 * header text sits above the list, and clicks go to CashCouponItemClickListener. A cancel button
 * appears in the header only when some coupon is already marked as selected.
 */
package cn.evmerix.inman.ui.order;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CashCouponAdapter;
import cn.evmerix.inman.bean.CashCouponBean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.DensityUtils;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

public class SelectCashCouponActivity extends BaseHeadActivity {

    /**
     * Parsed from the intent and given to the adapter as the same list object, so changes made
     * through either one are seen by both.
     */
    List<CashCouponBean> couponBeans;
    CashCouponAdapter adapter;

    ListView listView;

    /**
     * Intent key for the JSON array of cash coupons this screen reads.
     */
    public static final String EXTRA_CASH_COUPON_BEANS = "extras_cash_coupon_beans";

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page and duration tracking; each onPageStart here is paired with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart("选择现金券"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择现金券");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cash_coupon);

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_select_cash_coupon), new CashCouponBackListener(this));

        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The activity expects to be started with an extras bundle whose EXTRA_CASH_COUPON_BEANS
        // entry holds a JSON array of coupons.
        String couponJson = getIntent().getExtras().getString(EXTRA_CASH_COUPON_BEANS);
        Type type = new CashCouponTypeToken(this).getType();
        couponBeans = gson.fromJson(couponJson, type);

        // One selected coupon is enough to show the cancel button, so the loop stops at the first
        // match.
        for (int i = 0; i < couponBeans.size(); i++) {
            if (couponBeans.get(i).isSelete) {
                setHeadButtonRight("取消", new CashCouponCancelListener(this));
                break;
            }
        }

        listView = (ListView) findViewById(R.id.lvContent);

        adapter = new CashCouponAdapter(mContext);
        adapter.coupons = couponBeans;

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView descTextView = new TextView(mContext);
        // 8 dp is converted to pixels so the header padding looks the same on screens of different
        // density.
        int p8 = (int) DensityUtils.dpToPx(8.0F, mContext);
        descTextView.setPadding(p8, p8, p8, 0);
        descTextView.setLayoutParams(layoutParams);
        descTextView.setText("可使用的现金券（点击即可使用）");
        descTextView.setTextAppearance(mContext, R.style.font_small_brown2);

        // The header is added before setAdapter, the order older ListView versions require, and it
        // takes list position 0, so item positions are one ahead of the coupon indexes.
        listView.addHeaderView(descTextView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CashCouponItemClickListener(this));
    }


}
