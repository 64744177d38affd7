/*
 * Shows each refund-related order as a row of its goods plus up to two action buttons. The first
 * goods entry of each order decides the buttons. In mode 1 its return_type selects a layout: an
 * expiry tip, live return, exchange or refund buttons, or greyed-out buttons. In mode 2 a single
 * review button is shown, live only when the goods can be commented on. Live buttons get small
 * listener objects that capture the order number, goods id and quantity at bind time and start the
 * matching apply or comment screen.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.ui.SendGoogsCommentActivity;
import cn.evmerix.inman.ui.order.OrderReturnGoodsApplyActivity;
import cn.evmerix.inman.ui.order.OrderReturnMoneyApplyActivity;
import cn.evmerix.inman.util.OrderGoodsViews;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-退款订单Adapter
 */
public class ReturnGoodsAdapter extends BaseAdapter {

    /**
     * Public and replaced or filled by callers; only getCount tolerates null, while getItem and
     * getView would throw on a null list.
     */
    public List<OrderDetailbean> orders;//数据源

    public Context context;
    public LayoutInflater inflater;
    /**
     * Read on every getView, so changing it affects rows as they are next bound; with any value
     * other than 1 or 2 the buttons are left as reset.
     */
    public int mode = 1;//1表示退货/换货/退款操作，2表示评价晒单

    public ReturnGoodsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = new ArrayList<OrderDetailbean>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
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

        // Rows are reused, so everything below must overwrite the previous row's state instead of
        // assuming fresh views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_return_goods, null);
        }

        //初始化holder
        ViewHolder holder = getHolder(convertView);

        //绑定数据
        OrderDetailbean data = orders.get(position);
        // Expects every order to have at least one goods entry; get(0) on an empty list throws.
        // Only this first entry decides the buttons.
        ShopCartBean subGoods = data.order_goods_list.get(0);
        // Both buttons start not clickable and the tip hidden on every bind, so a recycled row
        // never keeps the previous row's live buttons; only the live branches turn clickability
        // back on.
        holder.rightButton.setClickable(false);
        holder.leftButton.setClickable(false);
        holder.timeOverTips.setVisibility(View.INVISIBLE);
        // When the first entry is null, the button setup and goods rendering are both skipped.
        if (subGoods != null) {
            if (mode == 1) {
                // Codes and their rows: 0 means expired (tip only), 1 return or exchange, 2 refund
                // only, 3 greyed-out choices depending on order status, 4 greyed-out return and
                // exchange.
                switch (subGoods.return_type) {
                    case 0:
                        // GONE removes both buttons from the layout, leaving space for the expiry
                        // tip.
                        holder.leftButton.setVisibility(View.GONE);
                        holder.rightButton.setVisibility(View.GONE);
                        holder.timeOverTips.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.leftButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setBackgroundResource(R.drawable.btn_common_green);
                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.white));
                        holder.rightButton.setText("退货退款");
                        holder.rightButton.setClickable(true);
                        // The listener copies the order number, goods id and quantity now, so a
                        // later click opens the form for this row even after the list changes.
                        holder.rightButton.setOnClickListener(new ReturnGoodsClickListener(data.order_sn, subGoods.order_goods_id, subGoods.goods_number));
                        holder.leftButton.setBackgroundResource(R.drawable.btn_common_green);
                        holder.leftButton.setTextColor(context.getResources().getColor(R.color.white));
                        holder.leftButton.setText("换 货");
                        holder.leftButton.setClickable(true);
                        holder.leftButton.setOnClickListener(new ExchangeClickListener(data.order_sn, subGoods.order_goods_id, subGoods.goods_number));
                        break;
                    case 2:
                        holder.rightButton.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the left button's space, so the refund button stays in
                        // the right-hand slot.
                        holder.leftButton.setVisibility(View.INVISIBLE);
                        holder.rightButton.setBackgroundResource(R.drawable.btn_common_green);
                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.white));
                        holder.rightButton.setText("退 款");
                        holder.rightButton.setClickable(true);
                        holder.rightButton.setOnClickListener(new RefundClickListener(data.order_sn, subGoods.order_goods_id, subGoods.goods_number));
                        break;
                    case 3:
                        // While the order awaits receipt, both return and exchange are shown
                        // greyed; otherwise only a greyed refund. No listener is set in either
                        // case, and the reset above leaves both buttons not clickable.
                        if (data.status_type == OrderDetailbean.STATUS_TO_BE_RECEIVING) {
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.rightButton.setVisibility(View.VISIBLE);
                            holder.rightButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                            holder.rightButton.setTextColor(context.getResources().getColor(R.color.gray2));
                            holder.rightButton.setText("退货退款");
                            holder.leftButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                            holder.leftButton.setTextColor(context.getResources().getColor(R.color.gray2));
                            holder.leftButton.setText("换 货");
                        } else {
                            holder.leftButton.setVisibility(View.INVISIBLE);
                            holder.rightButton.setVisibility(View.VISIBLE);
                            holder.rightButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                            holder.rightButton.setTextColor(context.getResources().getColor(R.color.gray2));
                            holder.rightButton.setText("退 款");
                        }
                        break;
                    // Same greyed pair as the awaiting-receipt branch of case 3, but without
                    // checking order status.
                    case 4:
                        holder.leftButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.gray2));
                        holder.rightButton.setText("退货退款");
                        holder.leftButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                        holder.leftButton.setTextColor(context.getResources().getColor(R.color.gray2));
                        holder.leftButton.setText("换 货");
                        break;
                }
            } else if (mode == 2) {// 评价晒单
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setText("评价晒单");
                if (subGoods.can_comment) {
                    holder.rightButton.setBackgroundResource(R.drawable.btn_common_green);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rightButton.setClickable(true);
                    // Passes the whole first goods entry plus the buyer rank and order number that
                    // the review screen needs.
                    holder.rightButton.setOnClickListener(new CommentClickListener(subGoods, subGoods.order_goods_id, data.trans_user_rank, data.order_sn));
                } else {
                    holder.rightButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.gray2));
                    holder.rightButton.setClickable(false);
                }

            }

            //绑定商品View数据
            holder.goodsContainer.removeAllViews();
            // Renders every goods entry of the order, not just the first, using the order's
            // trans_user_rank.
            OrderGoodsViews.addGoodsList(context, holder.goodsContainer, data.order_goods_list, data.trans_user_rank, false);
        }


        return convertView;
    }


    /**
     * Stores the ViewHolder in the row's tag on first use so later binds reuse the looked-up
     * views.
     */
    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {
        /**
         * parentLayout is looked up but never used by getView.
         */
        private LinearLayout parentLayout;
        private LinearLayout goodsContainer;
        private Button leftButton;//左边按钮
        private Button rightButton;//右边按钮
        private TextView timeOverTips;//退款退货过期提示

        public ViewHolder(View convertView) {

            parentLayout = (LinearLayout) convertView.findViewById(R.id.linParent);
            goodsContainer = (LinearLayout) convertView.findViewById(R.id.goodsContent);
            leftButton = (Button) convertView.findViewById(R.id.leftButton);
            rightButton = (Button) convertView.findViewById(R.id.rightButton);
            timeOverTips = (TextView) convertView.findViewById(R.id.timeOverTips);
        }
    }

    /**
     * 退货退款点击
     */
    class ReturnGoodsClickListener implements View.OnClickListener {
        String orderSn;
        long orderGoodsId;
        int goodsNumber;

        public ReturnGoodsClickListener(String orderSn, long orderGoodsId, int goodsNumber) {
            this.orderSn = orderSn;
            this.orderGoodsId = orderGoodsId;
            this.goodsNumber = goodsNumber;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OrderReturnGoodsApplyActivity.class);
            intent.putExtra("extras_order_sn", orderSn);
            intent.putExtra("extras_order_id", orderGoodsId);
            intent.putExtra("extras_order_sn_num", goodsNumber);
            // The only difference from the exchange listener; both open the same form, which tells
            // the request kind apart by this value.
            intent.putExtra("extras_order_type", 1);
            context.startActivity(intent);
        }
    }

    /**
     * 换货点击
     */
    class ExchangeClickListener implements View.OnClickListener {
        String orderSn;
        long orderGoodsId;
        int goodsNumber;

        public ExchangeClickListener(String orderSn, long orderGoodsId, int goodsNumber) {
            this.orderSn = orderSn;
            this.orderGoodsId = orderGoodsId;
            this.goodsNumber = goodsNumber;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OrderReturnGoodsApplyActivity.class);
            intent.putExtra("extras_order_sn", orderSn);
            intent.putExtra("extras_order_id", orderGoodsId);
            intent.putExtra("extras_order_sn_num", goodsNumber);
            // Value 2 makes the shared return form treat the request as an exchange.
            intent.putExtra("extras_order_type", 2);
            context.startActivity(intent);
        }
    }

    /**
     * 退款申请
     */
    class RefundClickListener implements View.OnClickListener {
        String orderSn;
        long orderGoodsId;
        int goodsNumber;

        public RefundClickListener(String orderSn, long orderGoodsId, int goodsNumber) {
            this.orderSn = orderSn;
            this.orderGoodsId = orderGoodsId;
            this.goodsNumber = goodsNumber;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OrderReturnMoneyApplyActivity.class);
            intent.putExtra("extras_order_sn", orderSn);
            intent.putExtra("extras_order_id", orderGoodsId);
            intent.putExtra("extras_order_sn_num", goodsNumber);
            context.startActivity(intent);
        }
    }

    /**
     * 评价点击事件
     */
    class CommentClickListener implements View.OnClickListener {
        ShopCartBean goods;
        long orderGoodsId;
        String userRank;
        String orderSn;

        public CommentClickListener(ShopCartBean goods, long orderGoodsId, String userRank, String orderSn) {
            this.goods = goods;
            this.orderGoodsId = orderGoodsId;
            this.userRank = userRank;
            this.orderSn = orderSn;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SendGoogsCommentActivity.class);
            intent.putExtra("extras_order_sn", orderSn);
            intent.putExtra("extras_order_goods_id", orderGoodsId);

            // 商品序列化为JSON字符串传递
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String jsonGoods = gson.toJson(goods);
            intent.putExtra("extras_order_goods", jsonGoods);

            // The key text must match exactly what the review screen reads, spelling included.
            intent.putExtra("extras_order_uesr_rank", userRank);
            context.startActivity(intent);
        }
    }

}
