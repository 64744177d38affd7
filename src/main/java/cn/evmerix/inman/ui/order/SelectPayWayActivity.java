/*
 * Lets the user pick one of four payment methods and returns it at once as the activity result
 * under EXTRA_PAY_WAY. A method passed in the intent is highlighted on entry, and the restricted
 * type hides the "wxpay" and "cod" options along with the "wxpay" separator. Each row click stores
 * a payWay string, highlights its icon and finishes with RESULT_OK.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.BaseHeadActivity;

import com.umeng.analytics.MobclickAgent;

public class SelectPayWayActivity extends BaseHeadActivity implements View.OnClickListener {

    private ImageView wxpayIcon;
    private LinearLayout wxpayLayout;

    private ImageView alipayIcon;
    private LinearLayout alipayLayout;

    private ImageView unionpayIcon;
    private LinearLayout unionpayLayout;

    private ImageView codIcon;
    private LinearLayout codLayout;

    /**
     * One of "wxpay", "alipay", "unionpay" or "cod"; it stays null until the intent supplies a
     * value or a row is clicked.
     */
    private String payWay;

    /**
     * Defaults to TYPE_NORMAL when the intent has no EXTRA_TYPE.
     */
    private int payType = TYPE_NORMAL;
    public static final String EXTRA_PAY_WAY = "extras_pay_way";
    public static final String EXTRA_TYPE = "extras_type";
    private ImageView wxLineIcon;

    /**
     * TYPE_NORMAL shows all four methods, while TYPE_RESTRICTED hides two of them.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_RESTRICTED = 2;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择支付方式"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择支付方式");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before the layout loads so the base class code run after this gets this
        // activity.
        mContext = this;
        setContentView(R.layout.activity_select_pay_way);

        bindViews();

        // Read only when present, so a missing extra leaves payWay null and nothing is
        // highlighted.
        if (getIntent().hasExtra(EXTRA_PAY_WAY)) {
            payWay = getIntent().getStringExtra(EXTRA_PAY_WAY);
        }

        if (getIntent().hasExtra(EXTRA_TYPE)) {
            payType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NORMAL);
        }

        // The views were bound just above, so the icons exist before any highlighting.
        if (!TextUtils.isEmpty(payWay)) {
            highlightPayWay(payWay);
        }

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_select_pay_way), new PayWayBackListener(this));

        // Only the rows are hidden; an incoming payWay of "wxpay" or "cod" was already highlighted
        // in the hidden row.
        if (payType == TYPE_RESTRICTED) {
            //不显示微信支付、货到付款及微信分隔线
            wxpayLayout.setVisibility(View.GONE);
            codLayout.setVisibility(View.GONE);
            wxLineIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the icon and row for each method and sends clicks on all four rows to onClick in
     * this activity.
     */
    private void bindViews() {
        wxpayIcon = (ImageView) findViewById(R.id.imgvWxpay);
        wxpayLayout = (LinearLayout) findViewById(R.id.linWxpay);

        alipayIcon = (ImageView) findViewById(R.id.imgvAlipay);
        alipayLayout = (LinearLayout) findViewById(R.id.linAlipay);

        unionpayIcon = (ImageView) findViewById(R.id.imgvUnionpay);
        unionpayLayout = (LinearLayout) findViewById(R.id.linUnionpay);

        codIcon = (ImageView) findViewById(R.id.imgvCod);
        wxLineIcon = (ImageView) findViewById(R.id.imgvWxLine);
        codLayout = (LinearLayout) findViewById(R.id.linCod);

        wxpayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        unionpayLayout.setOnClickListener(this);
        codLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets payWay, shows the choice and finishes right away, so a single tap both
        // picks the method and leaves the screen.
        switch (v.getId()) {
            case R.id.linWxpay:
                payWay = "wxpay";
                highlightPayWay(payWay);
                returnResult();
                break;
            case R.id.linAlipay:
                payWay = "alipay";
                highlightPayWay(payWay);
                returnResult();
                break;
            case R.id.linUnionpay:
                payWay = "unionpay";
                highlightPayWay(payWay);
                returnResult();
                break;
            case R.id.linCod:
                payWay = "cod";
                highlightPayWay(payWay);
                returnResult();
                break;
        }
    }

    /**
     * Clears every icon and marks only the matching one; an unknown string changes nothing,
     * leaving the icons as the layout set them.
     */
    private void highlightPayWay(String payWay) {
        if ("wxpay".equals(payWay)) {
            clearSelection();
            wxpayIcon.setImageResource(R.drawable.icon_select);
        } else if ("alipay".equals(payWay)) {
            clearSelection();
            alipayIcon.setImageResource(R.drawable.icon_select);
        } else if ("unionpay".equals(payWay)) {
            clearSelection();
            unionpayIcon.setImageResource(R.drawable.icon_select);
        } else if ("cod".equals(payWay)) {
            clearSelection();
            codIcon.setImageResource(R.drawable.icon_select);
        }
    }

    /**
     * Returns the chosen payWay under EXTRA_PAY_WAY with RESULT_OK and closes the screen.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAY_WAY, payWay);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sets all four icons to the disabled image so only one can look selected.
     */
    private void clearSelection() {
        wxpayIcon.setImageResource(R.drawable.icon_select_disable);
        alipayIcon.setImageResource(R.drawable.icon_select_disable);
        unionpayIcon.setImageResource(R.drawable.icon_select_disable);
        codIcon.setImageResource(R.drawable.icon_select_disable);
    }
}
