/*
 * Lists orders, and each row shows status, order time, formatted total price and a compact list of
 * the order's goods. The right button and the whole row both open ShippingActivity with that
 * order's order_sn under the "extras_order_sn" extra. Row views are reused through a holder cached
 * in the view tag, and the goods container is emptied and refilled on every bind.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.ui.ShippingActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.OrderGoodsViews;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Filled directly by callers; getCount returns 0 when it is null.
     */
    public List<OrderDetailbean> orders;
    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.center_nopay_order, null);
        }
        OrderViewHolder holder = getViewHolder(convertView);
        OrderDetailbean orderDetail = orders.get(position);
        holder.statusView.setText(orderDetail.status);
        holder.timeView.setText(orderDetail.order_time);
        // The price color is read from resources on each bind and handed to AppUtils.formatPrice
        // together with total_fee.
        holder.priceView.setText(AppUtils.formatPrice(orderDetail.total_fee, 14, 18, context.getResources().getColor(R.color.red1)));
        // Recycled rows still hold the previous order's goods views, so without this clear the
        // items would pile up.
        holder.goodsContainer.removeAllViews();
        OrderGoodsViews.addGoodsItemsCompact(context, holder.goodsContainer, orderDetail.order_goods_list, orderDetail.trans_user_rank);
        holder.rightButton.setVisibility(View.VISIBLE);
        holder.rightButton.setText("查看物流");
        // The button and the whole row get separate listeners that lead to the same shipping
        // screen.
        holder.rightButton.setOnClickListener(new ShippingClickListener(position));

        holder.parentView.setOnClickListener(new ShippingClickListener(position));
        return convertView;
    }

    /**
     * Reads orders at click time using the stored position, so the order_sn sent is whatever sits
     * at that index when the click happens.
     */
    class ShippingClickListener implements View.OnClickListener {
        private int position;

        ShippingClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ShippingActivity.class);
            intent.putExtra("extras_order_sn", orders.get(position).order_sn);
            context.startActivity(intent);
        }
    }

    private OrderViewHolder getViewHolder(View convertView) {
        OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private class OrderViewHolder {
        public TextView statusView;

        public TextView timeView;
        public LinearLayout goodsContainer;
        public TextView priceView;
        public Button leftButton;
        public Button rightButton;
        public LinearLayout parentView;

        public OrderViewHolder(View view) {
            statusView = (TextView) view.findViewById(R.id.tvStatus);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            goodsContainer = (LinearLayout) view.findViewById(R.id.linContent);
            parentView= (LinearLayout) view.findViewById(R.id.linParent);
            priceView = (TextView) view.findViewById(R.id.tvPrice);
            leftButton = (Button) view.findViewById(R.id.btnLeft);
            rightButton = (Button) view.findViewById(R.id.btnRight);
        }
    }
}
