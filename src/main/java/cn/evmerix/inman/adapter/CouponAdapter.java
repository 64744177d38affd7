/*
 * Shows a list of discount coupons. Each row gives the validity dates, card number, discount and
 * minimum spend, with a green or gray style and a selection mark. getView reuses convertView and a
 * holder cached in its tag. It then rewrites every text, colour and visibility, so nothing from a
 * previously shown coupon stays on a recycled row.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.DiscountCouponBean;
import cn.evmerix.inman.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter{

	/**
	 * Public so callers can fill or replace it. getCount treats null as empty, but getItem and
	 * getView assume the list is non-null.
	 */
	public List<DiscountCouponBean> coupons;
	private Context context;

	/**
	 * One formatter is shared by every row.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

	public CouponAdapter(Context context) {
		coupons = new ArrayList<DiscountCouponBean>();

		this.context = context;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.listitem_discount_coupon, null);
		}

		DiscountCouponBean coupon = coupons.get(position);
		CouponViewHolder holder = getViewHolder(view);
		// Start and end times go through DensityUtils.timestampToMillis before formatting. The result is
		// four lines: label, start date, "至", end date, each date as yyyy.MM.dd.
		String validTime = "有效期" + "\n" + dateFormat.format(DensityUtils.timestampToMillis(coupon.start_time)) + "\n" + "至" + "\n" + dateFormat.format(DensityUtils.timestampToMillis(coupon.end_time));
		String cartSn = "NO. " + coupon.card_sn;
		holder.timeView.setText(validTime);
		holder.cartSnView.setText(cartSn);
		// Amounts are truncated, not rounded, so a cv_amount of 9.9 shows as "9"; lowest_amount is
		// handled the same way.
		holder.discountView.setText(String.valueOf((int)coupon.cv_amount));
		holder.prerequisiteView.setText(String.valueOf((int) coupon.lowest_amount));
		holder.descView.setText(coupon.desc);

		// A coupon is active only if its end time is still in the future and it isn't flagged
		// overdue. The current time is converted with millisToTimestamp so both sides use the
		// stored units. If either test fails, the row takes the gray branch.
		if (coupon.end_time > DensityUtils.millisToTimestamp(System.currentTimeMillis()) && !coupon.isOverdue) {

			holder.container.setBackgroundResource(R.drawable.bg_coupon_detail_green);
			holder.timeView.setBackgroundResource(R.drawable.bg_coupon_time_white);

			holder.cartSnView.setTextColor(context.getResources().getColor(R.color.white));
			holder.moneyInfoView.setTextColor(context.getResources().getColor(R.color.white));
			holder.moneyInfoDescView.setTextColor(context.getResources().getColor(R.color.white));
			holder.discountView.setTextColor(context.getResources().getColor(R.color.white));
			holder.prerequisiteView.setTextColor(context.getResources().getColor(R.color.white));
			holder.descView.setTextColor(context.getResources().getColor(R.color.white));

			holder.timeView.setTextColor(context.getResources().getColor(R.color.green1));
		}else {
			// Both branches set the same views, so a recycled row that was green turns fully gray,
			// and the reverse.
			holder.container.setBackgroundResource(R.drawable.bg_coupon_detail_gray);
			holder.timeView.setBackgroundResource(R.drawable.bg_coupon_time_gray);

			holder.cartSnView.setTextColor(context.getResources().getColor(R.color.gray3));
			holder.moneyInfoView.setTextColor(context.getResources().getColor(R.color.gray3));
			holder.moneyInfoDescView.setTextColor(context.getResources().getColor(R.color.gray3));
			holder.discountView.setTextColor(context.getResources().getColor(R.color.gray3));
			holder.prerequisiteView.setTextColor(context.getResources().getColor(R.color.gray3));
			holder.descView.setTextColor(context.getResources().getColor(R.color.gray3));

			holder.timeView.setTextColor(context.getResources().getColor(R.color.gray3));
		}
		
		// Visibility is set both ways because a recycled view may still show the icon from an
		// earlier coupon.
		if (coupon.isSelete) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		}else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		return view;
	}

	private CouponViewHolder getViewHolder(View view) {
		// The holder stays in the view's tag, so findViewById runs once per inflated view rather
		// than on every bind.
		CouponViewHolder holder = (CouponViewHolder) view.getTag();
		if (holder == null) {
			holder = new CouponViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * Holds the row's subviews, looked up once; getView reads the fields directly.
	 */
	class CouponViewHolder {

		private LinearLayout container;
		private TextView cartSnView;
		private TextView prerequisiteView;//使用优惠券最低消费金额
		private TextView discountView;
		private TextView descView;
		private TextView timeView;
		private TextView moneyInfoView;
		private TextView moneyInfoDescView;
		private ImageView selectedIcon;

		public CouponViewHolder(View view) {
			this.container = (LinearLayout) view.findViewById(R.id.linDetail);
			this.cartSnView = (TextView) view.findViewById(R.id.tvCartSn);
			this.prerequisiteView = (TextView) view.findViewById(R.id.tvPrerequistiesMoney);
			this.discountView = (TextView) view.findViewById(R.id.tvDiscountMoney);
			this.descView = (TextView) view.findViewById(R.id.tvDesc);
			this.timeView = (TextView) view.findViewById(R.id.tvTime);
			this.moneyInfoView = (TextView) view.findViewById(R.id.tvMoenyInfo);
			this.moneyInfoDescView = (TextView) view.findViewById(R.id.tvMoenyInfoDesc);
			this.selectedIcon = (ImageView) view.findViewById(R.id.imgVSelete);
		}
	}
}
