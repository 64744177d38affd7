/*
 * Detail screen for a closed presale order, built on OrderPresellBaseDetailActivity. onCreate
 * reads the serial, starts the load and hides the pay button. onDetailLoaded then picks which
 * amount to show. If the deposit was paid, it shows balance × quantity as the balance payment and
 * marks the deposit paid; otherwise it shows deposit × quantity and marks the deposit closed. The
 * balance status is set to closed in both cases.
 */
package cn.evmerix.inman.ui.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import cn.evmerix.inman.bean.OrderDetailbean;

import com.umeng.analytics.MobclickAgent;

public class OrderPresellCloseDetailActivity extends OrderPresellBaseDetailActivity {
    String orderSn2;

    /**
     * Analytics page timing opens in onResume and closes in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预售订单详情"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预售订单详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // If the intent has no extras, getExtras() returns null and the exception this causes
        // calls finish().
        try {
            orderSn2 = getIntent().getExtras().getString(EXTRA_ORDER_SN);
        } catch (Exception e) {
            finish();
        }

        setOrderSn(orderSn2);

        loadDetail();
        getPayButton().setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(OrderDetailbean orderDetail) {
        super.onDetailLoaded(orderDetail);

        // Example: with deposit 50, balance 150 and quantity 2, a paid deposit shows 300; an
        // unpaid deposit shows 100.
        if (orderDetail.is_deposit_pay) {
            setNeedPayDesc("实付金额（尾款）：");
            setNeedPay(orderDetail.balance * orderDetail.order_goods_list.get(0).goods_number);
            setDepositStatus("已支付");
        } else {
            setNeedPayDesc("实付金额（定金）：");
            setNeedPay(orderDetail.deposit * orderDetail.order_goods_list.get(0).goods_number);
            setDepositStatus("已关闭");
        }
        setBalanceStatus("已关闭");
    }

    /**
     * Builds and shows a delete-order confirmation dialog. The positive button goes to
     * OrderPresellCloseConfirmListener, and the negative button only dismisses the dialog.
     */
    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确认删除订单");
        builder.setPositiveButton("确定", new OrderPresellCloseConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
