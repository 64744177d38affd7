/*
 * Binds a list of cash coupons into rows that show the validity period, card number, amount,
 * description and a selection mark. Rows are recycled, and their child views are cached in a
 * ViewHolder kept in the view's tag. Each bind picks one of two complete styles: brown and white
 * for coupons still valid, gray for expired ones. The choice compares the coupon's end time with
 * the current time, after converting the current time to the coupon's timestamp units, and also
 * checks the coupon's overdue flag.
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
import cn.evmerix.inman.bean.CashCouponBean;
import cn.evmerix.inman.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CashCouponAdapter extends BaseAdapter {

    /**
     * Public backing list; getView reads it by position, and a position outside it throws from
     * List.get.
     */
    public List<CashCouponBean> coupons = new ArrayList<CashCouponBean>();

    private Context context;
    /**
     * Pattern year.month.day with zero padding, shared by both ends of the validity range.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public CashCouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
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
        if (convertView == null) {
            // The view is inflated without a parent, and only when there is no recycled view to
            // rebind.
            convertView = View.inflate(context, R.layout.listitem_cash_coupon, null);
        }

        CashCouponBean coupon = coupons.get(position);
        ViewHolder holder = getViewHolder(convertView);
        // Builds four lines: the validity label, the start date, the word for "to", and the end
        // date, with both timestamps converted to milliseconds first.
        String timeFormat = "有效期\n" + dateFormat.format(DensityUtils.timestampToMillis(coupon.start_time)) + "\n"
                + "至" + "\n" + dateFormat.format(DensityUtils.timestampToMillis(coupon.end_time));
        String cardSnFormat = "NO. " + coupon.card_sn;

        holder.time.setText(timeFormat);
        holder.cardSn.setText(cardSnFormat);
        // Casting to int drops the fraction, so an amount of 50.9 is shown as "50".
        holder.money.setText(String.valueOf((int) coupon.cc_amount));
        holder.desc.setText(coupon.desc);

        // Both conditions are needed: the end time must still be in the future, and the coupon
        // must not be flagged overdue; if either fails, the gray style is used.
        if (coupon.end_time > DensityUtils.millisToTimestamp(System.currentTimeMillis())
                && !coupon.isOverdue) { //优惠券没过期
            holder.detailLayout.setBackgroundResource(R.drawable.bg_coupon_detail_brown);
            holder.moneyIcon.setImageResource(R.drawable.icon_money_gray);
            holder.time.setBackgroundResource(R.drawable.bg_coupon_time_white);
            holder.cardSn.setTextColor(context.getResources().getColor(R.color.white));
            holder.moneyInfo.setTextColor(context.getResources().getColor(R.color.white));
            holder.moneyInfoDesc.setTextColor(context.getResources().getColor(R.color.white));
            holder.money.setTextColor(context.getResources().getColor(R.color.white));

            holder.desc.setTextColor(context.getResources().getColor(R.color.white));
            holder.time.setTextColor(context.getResources().getColor(R.color.brown2));
        } else { //优惠券已过期
            holder.detailLayout.setBackgroundResource(R.drawable.bg_coupon_detail_gray);
            holder.moneyIcon.setImageResource(R.drawable.icon_money_white);
            holder.time.setBackgroundResource(R.drawable.bg_coupon_time_gray);
            holder.cardSn.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.moneyInfo.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.moneyInfoDesc.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.money.setTextColor(context.getResources().getColor(R.color.gray3));

            holder.desc.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.time.setTextColor(context.getResources().getColor(R.color.gray3));
        }

        // The mark follows the coupon's isSelete flag on every bind, so a recycled row drops a
        // mark left from its previous coupon.
        if (coupon.isSelete) { //是否选择
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Creates the holder on a view's first bind and caches it in the tag, so later binds skip the
     * view lookups.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class ViewHolder {
        private LinearLayout detailLayout;
        private TextView cardSn;
        private TextView money;
        private TextView desc;
        private TextView time;
        private TextView moneyInfo;
        private TextView moneyInfoDesc;
        private ImageView selectIcon;
        private ImageView moneyIcon;

        public ViewHolder(View view) {
            detailLayout = (LinearLayout) view.findViewById(R.id.linDetail);
            cardSn = (TextView) view.findViewById(R.id.tvCartSn);
            money = (TextView) view.findViewById(R.id.tvMoney);
            desc = (TextView) view.findViewById(R.id.tvDesc);
            time = (TextView) view.findViewById(R.id.tvTime);
            moneyInfo = (TextView) view.findViewById(R.id.tvMoenyInfo);
            moneyInfoDesc = (TextView) view.findViewById(R.id.tvMoenyInfoDesc);
            selectIcon = (ImageView) view.findViewById(R.id.imgVSelete);
            moneyIcon = (ImageView) view.findViewById(R.id.imgvMoney);
        }
    }

}
