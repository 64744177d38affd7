/*
 * Detail screen for a shipped presale order. onCreate reads the serial, starts the load and
 * relabels the pay button so it opens PresellShippingDetailClickListener. Once the detail arrives,
 * it shows the amount paid as (deposit + balance) × quantity of the first goods item.
 */
package cn.evmerix.inman.ui.order;

import android.os.Bundle;

import cn.evmerix.inman.bean.OrderDetailbean;

import com.umeng.analytics.MobclickAgent;

public class OrderPresellShippingDetailActivity extends OrderPresellBaseDetailActivity{
	String orderSn3;
	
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
		
		// If the intent has no extras, the exception from getExtras() calls finish().
		try {
			orderSn3 = getIntent().getExtras().getString(EXTRA_ORDER_SN);
		} catch (Exception e) {
			finish();
		}

		setOrderSn(orderSn3);
		
		loadDetail();
		
		super.setPayButton("查看物流", new PresellShippingDetailClickListener(this));
	}
	
	@Override
	public void onDetailLoaded(OrderDetailbean orderDetail)
	{
		super.onDetailLoaded(orderDetail);
		setNeedPayDesc("实付金额（预售价）：");
		// Example: deposit 50, balance 150 and quantity 2 show 400.
		setNeedPay((orderDetail.balance + orderDetail.deposit) * orderDetail.order_goods_list.get(0).goods_number);
	}
}
