/*
 * Renders coupons that can be bought with points. Type 2 shows the cash area, and type 1 shows the
 * discount area with its minimum spend. The number in stock chooses between a colored active style
 * and a gray sold-out style with an overlay summary. Each row's submit button reports its position
 * through the CouponActionListener given to the constructor, using a CouponSubmitClickListener.
 * Rows are reused through a holder cached in the view tag, so each bind resets every color and
 * background it might have changed before.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.PointCouponBean;
import cn.evmerix.inman.util.DensityUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointCouponAdapter extends BaseAdapter {
    /**
     * Filled directly by callers; getCount returns 0 when it is null.
     */
    public List<PointCouponBean> coupons;
    private Context context;

    /**
     * Renders dates as month.day, so March 7 becomes "03.07".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
    private DecimalFormat integerFormat = new DecimalFormat("#");
    /**
     * Uses the default locale's grouping and fraction rules, so 1234.5 shows as "1,234.5" under an
     * English locale.
     */
    NumberFormat moneyFormat = NumberFormat.getNumberInstance();
    /**
     * Eight dp converted to pixels once here and reused for every row's padding.
     */
    int padding;
    /**
     * Package-private so CouponSubmitClickListener can call it through its owner reference.
     */
    CouponActionListener listener;

    public PointCouponAdapter(Context context, CouponActionListener listener) {
        this.context = context;
        this.listener = listener;
        coupons = new ArrayList<>();
        padding = (int) DensityUtils.dpToPx(8, context);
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_point_coupon, null);
        }
        CouponViewHolder holder = getViewHolder(convertView);
        PointCouponBean bean = coupons.get(position);
        // A type other than 1 or 2 runs neither branch, so the areas keep the visibility left by
        // the row's previous bind.
        if (bean.type == 2) {// 现金抵用券
            holder.cashCouponArea.setVisibility(View.VISIBLE);
            holder.discountArea.setVisibility(View.GONE);
            holder.moneyLogo.setVisibility(View.VISIBLE);
            holder.cashMoneyView.setText(moneyFormat.format(bean.amount_price));
        } else if (bean.type == 1) {// 会员折扣
            holder.cashCouponArea.setVisibility(View.GONE);
            holder.discountArea.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the logo's space in the layout.
            holder.moneyLogo.setVisibility(View.INVISIBLE);
            holder.prerequisiteView.setText(moneyFormat.format(bean.lowest_amount));
            holder.discountMoneyView.setText(moneyFormat.format(bean.amount_price));
        }

        // Both ends go through timestampToMillis before formatting; a coupon valid from March 1 to
        // March 31 shows "有效期:03.01-03.31".
        holder.validityView.setText("有效期:" + dateFormat.format(new Date(DensityUtils.timestampToMillis(bean.start_time))) + "-"
                + dateFormat.format(new Date(DensityUtils.timestampToMillis(bean.end_time))));
        holder.descView.setText(bean.goods_desc);
        holder.pointsView.setText(moneyFormat.format(bean.integral_price));
        holder.cartNumView.setText(String.valueOf(bean.number));

        // Every text color is set back to white here because a recycled row may still carry the
        // gray sold-out colors.
        if (bean.number > 0) {// 库存充足
            // Type 2 gets the brown background, and every other type, including 1, gets green.
            if (bean.type == 2) {
                holder.leftLayout.setBackgroundResource(R.drawable.bg_coupon_detail_brown);
                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_time_white);
            } else {
                holder.leftLayout.setBackgroundResource(R.drawable.bg_coupon_detail_green);
                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_time_white);
            }
            holder.contentArea.setVisibility(View.VISIBLE);
            holder.overDescView.setVisibility(View.GONE);
            holder.validityView.setTextColor(context.getResources().getColor(R.color.white));
            holder.prerequisiteView.setTextColor(context.getResources().getColor(R.color.white));
            holder.discountMoneyView.setTextColor(context.getResources().getColor(R.color.white));
            holder.cashMoneyView.setTextColor(context.getResources().getColor(R.color.white));
            holder.descView.setTextColor(context.getResources().getColor(R.color.white));
            holder.tips1View.setTextColor(context.getResources().getColor(R.color.white));
            holder.tips2View.setTextColor(context.getResources().getColor(R.color.white));
            holder.couponTipsView.setTextColor(context.getResources().getColor(R.color.white));
            holder.moneyTipsView.setTextColor(context.getResources().getColor(R.color.white));
            holder.moneyLogo.setImageResource(R.drawable.icon_money_white);
        } else {// 库存不足
            holder.contentArea.setVisibility(View.GONE);
            holder.overDescView.setVisibility(View.VISIBLE);
            // The remaining count in this text is always the literal 0, and integral_price is
            // joined as plain text rather than through moneyFormat, so it can look different from
            // the points view.
            holder.overDescView.setText("积分:" + bean.integral_price + "\n 剩余:0" + "\n已兑换完");
            holder.validityView.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.prerequisiteView.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.discountMoneyView.setTextColor(context.getResources().getColor(R.color.gray3));

            holder.cashMoneyView.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.tips1View.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.tips2View.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.couponTipsView.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.moneyTipsView.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.descView.setTextColor(context.getResources().getColor(R.color.gray3));
            holder.leftLayout.setBackgroundResource(R.drawable.bg_coupon_detail_gray);

            holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_time_gray);
            holder.moneyLogo.setImageResource(R.drawable.icon_money_gray);
        }

        // A new listener is made on every bind so the button reports this row's position, not the
        // position from the view's earlier use.
        holder.submitButton.setOnClickListener(new CouponSubmitClickListener(this, position));
        //补充尾部
        if (position == coupons.size() - 1) {
            // Only the last row gets bottom padding; the others have none at the bottom, so each
            // gap between rows is one 8dp top padding. With five coupons, position 4 is padded on
            // all four sides.
            holder.itemLayout.setPadding(padding, padding, padding, padding);
        } else {
            holder.itemLayout.setPadding(padding, padding, padding, 0);
        }
        return convertView;
    }

    private CouponViewHolder getViewHolder(View convertView) {
        // The holder is built once per view and reused from the tag afterwards, so the
        // findViewById calls below run only on the first bind.
        CouponViewHolder viewHolder = (CouponViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new CouponViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private class CouponViewHolder {

        private LinearLayout cashCouponArea;
        private TextView cashMoneyView;

        private LinearLayout discountArea;
        private TextView prerequisiteView;
        private TextView discountMoneyView;
        private TextView descView;
        private TextView pointsView;
        private TextView cartNumView;

        private ImageView moneyLogo;
        private TextView moneyTipsView;
        private TextView validityView;
        private TextView tips1View;
        private TextView couponTipsView;
        private TextView tips2View;

        private TextView overDescView;
        private LinearLayout itemLayout;
        private LinearLayout leftLayout;
        private RelativeLayout rightLayout;
        private LinearLayout contentArea;
        private Button submitButton;

        public CouponViewHolder(View itemView) {
            leftLayout = (LinearLayout) itemView.findViewById(R.id.leftContent);
            validityView = (TextView) itemView.findViewById(R.id.validationPeriod);

            cashCouponArea = (LinearLayout) itemView.findViewById(R.id.cashCouponArea);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            moneyTipsView = (TextView) itemView.findViewById(R.id.moneyTips);
            cashMoneyView = (TextView) itemView.findViewById(R.id.cashCouponMoney);
            couponTipsView = (TextView) itemView.findViewById(R.id.couponTips);

            discountArea = (LinearLayout) itemView.findViewById(R.id.discountCounponArea);
            tips1View = (TextView) itemView.findViewById(R.id.tips1);
            prerequisiteView = (TextView) itemView.findViewById(R.id.tvPrerequistiesMoney);
            tips2View = (TextView) itemView.findViewById(R.id.tips2);
            discountMoneyView = (TextView) itemView.findViewById(R.id.discountMoney);
            descView = (TextView) itemView.findViewById(R.id.desc);

            moneyLogo = (ImageView) itemView.findViewById(R.id.moneyLogo);


            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rightContent);
            contentArea = (LinearLayout) itemView.findViewById(R.id.contentArea);
            pointsView = (TextView) itemView.findViewById(R.id.points);
            cartNumView = (TextView) itemView.findViewById(R.id.cartNum);
            submitButton = (Button) itemView.findViewById(R.id.submit);
            overDescView = (TextView) itemView.findViewById(R.id.overDesc);
        }
    }

    public interface CouponActionListener {
        /**
         * Receives the row position, and the receiver looks up the coupon in coupons itself.
         */
        public void onSubmit(int position);
    }
}
