/*
 * Binds OrderDetailbean orders to rows of the center_nopay_order layout: status, time, total fee,
 * a compact list of the order's goods, and a right-hand action button whose label depends on
 * status_type. Rows are reused through an OrderHolder cached in each view's tag. Taps are not
 * handled here. RightButtonClickListener and RowClickListener carry the row position to the
 * OrderActionListener given to the constructor, which decides what the button and the row tap do.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.OrderGoodsViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Nopay Order Adapter
 *
 */
public class NopayOrderAdapter extends BaseAdapter {
    private Context context;
    public List<OrderDetailbean> orders;
    /**
     * Package-private so RightButtonClickListener and RowClickListener, which live in this
     * package, can reach it from onClick.
     */
    OrderActionListener listener;

    public NopayOrderAdapter(Context context, OrderActionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.orders = new ArrayList<>();
    }

    /**
     * onButtonClick receives taps on the right button and onItemClick taps on the whole row; both
     * get the position in orders.
     */
    public static interface OrderActionListener {

        void onButtonClick(int position);

        void onItemClick(int position);
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.center_nopay_order, null);
        }
        OrderHolder holder = getHolder(itemView);
        // The order bound to this row; all text, goods and button state below come from it.
        final OrderDetailbean group = orders.get(i);

        holder.statusText.setText(group.status);
        holder.timeText.setText(group.order_time);
        holder.priceText.setText(AppUtils.formatPrice(group.total_fee, 14, 18, context.getResources().getColor(R.color.red1)));
        // Recycled rows still hold the goods views of the order they showed before; clearing first
        // keeps items from piling up.
        holder.contentLayout.removeAllViews();
        OrderGoodsViews.addGoodsItemsCompact(context, holder.contentLayout, group.order_goods_list, group.trans_user_rank);

        // Reset so that a row last used for a finished order, where the button was hidden, shows
        // it again for the other statuses.
        holder.rightButton.setVisibility(View.VISIBLE);
        switch (group.status_type) {
            case OrderDetailbean.STATUS_TO_BE_PAY:
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setText("确认支付");
                break;
            case OrderDetailbean.STATUS_TO_BE_RECEIVING:
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setText("查看物流");
                break;
            case OrderDetailbean.STATUS_TO_BE_COMMENT:
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setText("评价晒单");
                break;
            // Finished orders have no action, so both buttons are hidden and the right button's
            // label is left as it was.
            case OrderDetailbean.STATUS_TO_BE_FINISH:
                holder.rightButton.setVisibility(View.INVISIBLE);
                holder.leftButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // New listeners carry the current position and replace those from the view's previous
        // binding.
        holder.rightButton.setOnClickListener(new RightButtonClickListener(this, i));

        holder.parentLayout.setOnClickListener(new RowClickListener(this, i));

        return itemView;
    }

    private OrderHolder getHolder(View itemView) {
        // Same tag-cached holder as in the other adapters: views are looked up once per inflated
        // row.
        OrderHolder holder = (OrderHolder) itemView.getTag();
        if (holder == null) {
            holder = new OrderHolder(itemView);
            itemView.setTag(holder);
        }
        return holder;
    }

    private class OrderHolder {
        public TextView statusText;
        public TextView timeText;
        public LinearLayout contentLayout;
        public TextView priceText;
        public Button leftButton;
        public Button rightButton;

        public LinearLayout parentLayout;

        public OrderHolder(View itemView) {
            this.statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            this.timeText = (TextView) itemView.findViewById(R.id.tvTime);
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.linContent);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.linParent);
            this.priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            this.leftButton = (Button) itemView.findViewById(R.id.btnLeft);
            this.rightButton = (Button) itemView.findViewById(R.id.btnRight);
        }
    }
}
