/*
 * Shows the detail of one distribution order, identified by a serial number passed in the intent
 * extras. onCreate sends the detail request. FenXiaoDetailCallback shows a loading state, parses
 * the JSON response with Gson into the detail field, calls bindData and then hides the loading
 * state. bindData fills the header views and the commission views, and it uses addGoodsViews to
 * append one inflated row per goods item.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.FenXiaoDetailBean;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FenXiaoDetailActivity extends BaseHeadActivity {
	public static final String EXTRAS_SN = "extras_sn";
	private String snNumber;
	private FenXiaoDetailBean detail;
	private TextView orderSnView;
	private TextView orderTimeView;
	private LinearLayout goodsContainer;
	private TextView totalMoneyView;
	private TextView rateView;
	private TextView commissionView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Bundle mBundle = getIntent().getExtras();
		// The serial number must be present in the extras; it is the only key used for the
		// request.
		snNumber = mBundle.getString(EXTRAS_SN);
		setContentView(R.layout.activity_fen_xiao_detail);
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_fen_xiao_detail),new FenXiaoDetailCloseListener(this));
		bindViews();
		addRequestHandle(ApiRequests.getDistributionOrderDetail(mContext, snNumber,new FenXiaoDetailCallback(mContext)));
	}

	class FenXiaoDetailCallback extends ApiCallback {
		public FenXiaoDetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// Loading is shown when the request starts and hidden in onDo only after the views
			// have been bound.
			showLoading();
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			Logger.info("response.toString():" + response.toString());
			// The whole response object is mapped onto FenXiaoDetailBean, so its field names must
			// match the response keys.
			detail = new com.google.gson.Gson().fromJson(response.toString(), FenXiaoDetailBean.class);
			bindData();
			hideLoading();
		}

	}

	private void bindData() {
		orderSnView.setText("订单编号：" + detail.order_sn);
		orderTimeView.setText("成交时间："
				+ dateFormat.format(new Date(DensityUtils.timestampToMillis(detail.add_time))));
		addGoodsViews(mContext, goodsContainer, detail.goods_list);
		totalMoneyView.setText(AppUtils.formatPriceWithColors(detail.order_amount,
				14, 18, 18,mContext.getResources().getColor(R.color.green2) ));
		// The settlement flag picks one color for both the commission amount and the rate: green2
		// for settled orders, red1 otherwise.
		if (detail.is_settlement){
			commissionView.setText(AppUtils.formatPriceText(detail.commission,
					14,
					18,
					18,
					mContext.getResources().getColor(R.color.green2)));
			rateView.setTextColor(mContext.getResources().getColor(R.color.green2));

		}else {
			commissionView.setText(AppUtils.formatPriceText(detail.commission,
					14,
					18,
					18,
					mContext.getResources().getColor(R.color.red1)));
			rateView.setTextColor(mContext.getResources().getColor(R.color.red1));
		}
		rateView.setText(detail.commission_rate);
	}

	private void bindViews() {
		orderSnView = (TextView) findViewById(R.id.orderSn);
		orderTimeView = (TextView) findViewById(R.id.orderTime);
		goodsContainer = (LinearLayout) findViewById(R.id.goodsArea);
		totalMoneyView = (TextView) findViewById(R.id.allMoneny);
		rateView = (TextView) findViewById(R.id.rate);
		commissionView = (TextView) findViewById(R.id.ommission);
	}

	/**
	 * Inflates item_fenxiao_goods once per goods entry, fills it in and appends it to the
	 * container without removing the existing children. An empty list adds nothing. Each image
	 * opens FenXiaoGoodsClickListener for its own goods entry.
	 */
	public static void addGoodsViews(Context context, LinearLayout container, List<FenXiaoDetailBean.Goods> goodsList) {
		for (int i = 0; i < goodsList.size(); i++) {
			FenXiaoDetailBean.Goods goods = goodsList.get(i);
			View view = View.inflate(context, R.layout.item_fenxiao_goods, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imgvContent);
			TextView snView = (TextView) view.findViewById(R.id.tvSn);
			TextView countView = (TextView) view.findViewById(R.id.num);
			TextView priceView = (TextView) view.findViewById(R.id.price);
			TextView noteView = (TextView) view.findViewById(R.id.tvRemark);
			ImageView truncation = (ImageView) view.findViewById(R.id.imgvLine);
			ImageLoaderHelper.displayWithFallbacks(goods.img_url,imageView,
					R.color.btn_transparent_press, R.color.btn_transparent_press, R.color.btn_transparent_press);
			snView.setText(String.format(context.getString(R.string.goods_detail_sn), goods.goods_sn));
			// goods_price must be numeric text, because Float.valueOf throws NumberFormatException
			// otherwise.
			priceView.setText("￥" + AppUtils.formatPriceValue(Float.valueOf(goods.goods_price)));
			countView.setText("数量：" + goods.goods_number);
			// is_returned switches the remark between the after-sales-issue text and the no-issue
			// text.
			if (goods.is_returned) {
				noteView.setText("备注：" + "有售后问题");
			} else {
				noteView.setText("备注：" + "无售后问题");
			}
			imageView.setOnClickListener(new FenXiaoGoodsClickListener(context, goods));
			container.addView(view);
		}
	}
}
