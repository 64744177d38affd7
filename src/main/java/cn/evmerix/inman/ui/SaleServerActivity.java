/*
 * Shows a fixed after-sales page under a header whose left button closes it through
 * SaleServerCloseListener, and reports the page to Umeng analytics.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;

import cn.evmerix.inman.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 售后服务: how returns and repairs are applied for.
 */
public class SaleServerActivity extends BaseHeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_sale_server);
        setHeadButtonLeftWithDrawable("售后服务", new SaleServerCloseListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so the two calls pair up, while
        // onResume and onPause track the activity's session.
        MobclickAgent.onPageStart("售后服务");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("售后服务");
        MobclickAgent.onPause(this);
    }
}
