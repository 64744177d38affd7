/*
 * Shows the details of one order, looked up by its order number. onCreate reads the number from
 * the launching intent, looks up the layout views and starts the detail request.
 * DetailResponseHandler shows the loading overlay when the request starts. On a response it parses
 * the whole JSON object into detailBean with Gson, calls bindOrderDetail to fill the texts and
 * goods rows, and then hides the overlay. The static addGoodsViews builds one row per goods item,
 * and each row's image opens that item's page through GoodsClickListener.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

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
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FenXiaoOfflineOrderDetailActivity extends BaseHeadActivity {

	private TextView orderSnView;
	private TextView orderTimeView;
	private TextView platformView;
	private TextView accountView;
	private TextView locationView;
	private LinearLayout goodsAreaLayout;
	private TextView allMoneyView;
	private TextView returnMoneyView;
	private TextView realMoneyView;
	private TextView commissionView;
	private TextView rateView;

	/**
	 * Intent extra key for the order number; the caller must put it in the starting intent.
	 */
	public final static String EXTRA_SN = "extras_sn";

	private String orderSn;
	private FenXiaoDetailBean detailBean;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before the request is built and before bindOrderDetail runs,
		// because both use it.
		mContext = this;
		// The starting intent must carry extras that hold EXTRA_SN; the value goes unchanged into
		// the detail request.
		orderSn = getIntent().getExtras().getString(EXTRA_SN);
		setContentView(R.layout.activity_fen_xiao_offline_order_detail);
		// The header's left button closes this screen through BackClickListener.
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_fen_xiao_detail), new BackClickListener(this));

		// initViews runs before the request, so every view field is set by the time the response
		// is bound.
		initViews();
		addRequestHandle(ApiRequests.getOfflineOrderDetail(mContext, orderSn, new DetailResponseHandler(mContext)));
	}

	/**
	 * Needs initViews to have run and detailBean to be parsed. Each line is a fixed Chinese label
	 * plus a field value, so a null string field shows as the text null through string
	 * concatenation.
	 */
	private void bindOrderDetail() {
		orderSnView.setText("订单编号：" + detailBean.order_sn);
		// add_time is passed through DensityUtils.timestampToMillis before formatting, as "yyyy-MM-dd
		// HH:mm" in the device's default time zone.
		orderTimeView.setText("成交时间：" +dateFormat.format(new Date(DensityUtils.timestampToMillis(detailBean.add_time))));
		platformView.setText("成交平台：" + detailBean.plat_form);
		accountView.setText("会员账号：" + detailBean.user_name);
		locationView.setText("地区：" + detailBean.address);
		// Goods rows are added to goodsAreaLayout without clearing it first, so binding a second
		// time would add the rows again.
		addGoodsViews(mContext, goodsAreaLayout, detailBean.goods_list);
		// The three totals use formatPriceWithColors: brown1 for the order and return amounts, and
		// green2 for the paid total.
		allMoneyView.setText(AppUtils.formatPriceWithColors(detailBean.order_amount, 14, 18, 18,
				mContext.getResources().getColor(R.color.brown1)));
		returnMoneyView.setText(AppUtils.formatPriceWithColors(detailBean.return_total_fee, 14, 18, 18,
				mContext.getResources().getColor(R.color.brown1)));
		realMoneyView.setText(AppUtils.formatPriceWithColors(detailBean.total_fee, 14, 18, 18,
				mContext.getResources().getColor(R.color.green2)));
		// is_settlement sets the colour of both the commission and the rate: green2 when settled,
		// red1 otherwise. The commission goes through formatPriceText instead of
		// formatPriceWithColors.
		if (detailBean.is_settlement) {
			commissionView.setText(AppUtils.formatPriceText(detailBean.commission, 14, 18, 18,
					mContext.getResources().getColor(R.color.green2)));
			rateView.setTextColor(mContext.getResources().getColor(R.color.green2));
		} else {
			commissionView.setText(AppUtils.formatPriceText(detailBean.commission, 14, 18, 18,
					mContext.getResources().getColor(R.color.red1)));
			rateView.setTextColor(mContext.getResources().getColor(R.color.red1));
		}
		// The rate string is shown exactly as received, in the colour chosen above.
		rateView.setText(detailBean.commission_rate);


	}

	/**
	 * Static, so it takes its Context as an argument. It adds one item_fenxiao_offline_order_goods
	 * row per entry, in list order, and keeps any rows already in layout. An empty list adds
	 * nothing.
	 */
	public static void addGoodsViews(Context context, final LinearLayout layout, List<FenXiaoDetailBean.Goods> goodsList) {
		for (int i = 0; i < goodsList.size(); i++) {
			final FenXiaoDetailBean.Goods goods = goodsList.get(i);
			View goodsLayout = View.inflate(context, R.layout.item_fenxiao_offline_order_goods, null);
			ImageView contentImgv = (ImageView) goodsLayout.findViewById(R.id.imgvContent);
			TextView tvSn = (TextView) goodsLayout.findViewById(R.id.tvSn);
			TextView num = (TextView) goodsLayout.findViewById(R.id.num);
			TextView price = (TextView) goodsLayout.findViewById(R.id.price);
			TextView remark = (TextView) goodsLayout.findViewById(R.id.tvRemark);
			ImageView imgvLine = (ImageView) goodsLayout.findViewById(R.id.imgvLine);

			// The same btn_transparent_press colour fills all three fallback arguments.
			ImageLoaderHelper.displayWithFallbacks(goods.img_url, contentImgv, R.color.btn_transparent_press,
					R.color.btn_transparent_press, R.color.btn_transparent_press);
			// goods_detail_sn is a format string that receives goods_sn.
			tvSn.setText(String.format(context.getString(R.string.goods_detail_sn), goods.goods_sn));
			// goods_price is converted with Float.valueOf before formatting, and the result gets a
			// fullwidth currency sign in front.
			price.setText("￥" + AppUtils.formatPriceValue(Float.valueOf(goods.goods_price)));
			num.setText("" + goods.goods_number);
			remark.setText("售后申请：" + goods.return_description);
			// Only the image is clickable; it opens the detail page for this row's goods item.
			contentImgv.setOnClickListener(new GoodsClickListener(context, goods));
			layout.addView(goodsLayout);
		}
	}

	private void initViews() {
		orderSnView = (TextView) findViewById(R.id.orderSn);
		orderTimeView = (TextView) findViewById(R.id.orderTime);
		platformView = (TextView) findViewById(R.id.platform);
		accountView = (TextView) findViewById(R.id.account);
		locationView = (TextView) findViewById(R.id.location);
		goodsAreaLayout = (LinearLayout) findViewById(R.id.goodsArea);
		allMoneyView = (TextView) findViewById(R.id.allMoneny);
		returnMoneyView = (TextView) findViewById(R.id.returnMoneny);
		realMoneyView = (TextView) findViewById(R.id.realMoneny);
		rateView = (TextView) findViewById(R.id.rate);
		commissionView = (TextView) findViewById(R.id.ommission);
	}

	class DetailResponseHandler extends ApiCallback {

		public DetailResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The overlay stays up until onDo finishes binding.
			FenXiaoOfflineOrderDetailActivity.this.showLoading();
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			Logger.info("response.toString():" + response.toString());
			// Gson maps the whole top-level response onto FenXiaoDetailBean, so the detail fields
			// must sit at the root of the JSON object.
			detailBean = new com.google.gson.Gson().fromJson(response.toString(), FenXiaoDetailBean.class);
			bindOrderDetail();
			// hideLoading runs only after binding, so an exception thrown in bindOrderDetail would
			// leave the loading overlay showing.
			FenXiaoOfflineOrderDetailActivity.this.hideLoading();
		}

	}
}
