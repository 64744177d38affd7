/*
 * Binds OrderDetailbean orders to the same center_nopay_order layout as NopayOrderAdapter, but
 * uses more of it. status_type decides which of the left and right buttons, the price block and
 * the deposit and balance blocks are shown. Type 2 orders get a deposit and balance split, and
 * orders flagged is_return_list are then redrawn as refund entries. Each bind resets what a
 * recycled row may have changed, runs the status switch, applies the refund override, and only
 * then wires click listeners with the current position, so later steps win. The listeners are
 * RowClickListenerA through E, each built with this adapter and the position.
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
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.OrderGoodsViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All Order Adapter
 *
 */
public class RowActionAdapter extends BaseAdapter {
    private Context context;
    public List<OrderDetailbean> orders;
    /**
     * Package-private so classes in this package can reach the host's callbacks.
     */
    DepositOrderActionListener listener;
    /**
     * Side padding of 6dp and top padding of 12dp, in pixels, applied to every row at the end of
     * getView.
     */
    private int horizontalPadding;
    private int spacing;
    private int verticalPadding;
    private SimpleDateFormat dateFormat;

    public RowActionAdapter(Context context, DepositOrderActionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.orders = new ArrayList<>();
        this.horizontalPadding = (int) DensityUtils.dpToPx(6, context);
        this.spacing = (int) DensityUtils.dpToPx(8, context);
        this.verticalPadding = (int) DensityUtils.dpToPx(12, context);
        // Formats the balance window's start as month and day on the balance button while the
        // balance cannot be paid yet; it uses the default locale and time zone.
        this.dateFormat = new SimpleDateFormat("MM月dd日");
    }

    /**
     * Implemented by the host; every method takes the position in orders.
     */
    public static interface DepositOrderActionListener {
        void onLeftButtonClick(int position);

        void onRightButtonClick(int position);

        void onItemClick(int position);

        void onDepositPayClick(int position);

        void onBalancePayClick(int position);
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

        DepositOrderHolder holder = getHolder(itemView);
        final OrderDetailbean group = orders.get(i);

        holder.statusText.setText(group.status);
        holder.timeText.setText(group.order_time);
        // The price shown is order_amount, where NopayOrderAdapter shows total_fee.
        holder.priceText.setText(AppUtils.formatPrice(group.order_amount, 14, 18, context.getResources().getColor(R.color.red1)));
        holder.contentLayout.removeAllViews();
        // Type 2 orders rewrite the first goods item before it is drawn: its transaction price
        // becomes the deposit and its shop price the full price, so a deposit of 50 and a balance
        // of 150 give 50 and 200. The values are written into the bean itself, but each bind
        // writes the same ones. A missing or empty goods list skips the rewrite through the empty
        // catch.
        if (group.type == 2) {
            try {
                group.order_goods_list.get(0).transaction_price = group.deposit;
                group.order_goods_list.get(0).shop_price = group.balance + group.deposit;
            } catch (Exception e) {
            }
            OrderGoodsViews.addGoodsItems(context, holder.contentLayout, group.order_goods_list, "定金", true, 2);

        } else {
            OrderGoodsViews.addGoodsList(context, holder.contentLayout, group.order_goods_list, group.trans_user_rank, true);
        }

        // Reset before the switch: the deposit and balance blocks appear only for unpaid type 2
        // orders, so any other order on a recycled row must hide them again.
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.balanceLayout.setVisibility(View.GONE);
        holder.depositLayout.setVisibility(View.GONE);
        switch (group.status_type) {
            case OrderDetailbean.STATUS_TO_BE_PAY:
                if (group.type == 2) { // 处理定金预售逻辑
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.balanceLayout.setVisibility(View.VISIBLE);
                    holder.leftButton.setVisibility(View.INVISIBLE);
                    holder.rightButton.setVisibility(View.INVISIBLE);
                    holder.depositLayout.setVisibility(View.VISIBLE);
                    // Amounts are the per-unit deposit and balance times the first item's
                    // goods_number, so 50 × 2 gives 100; this line needs a first goods item.
                    holder.depositMoneyText.setText(AppUtils.formatPrice(group.deposit * group.order_goods_list.get(0).goods_number, 14, 18, context.getResources().getColor(R.color.red1)));
                    holder.balanceMoneyText.setText(AppUtils.formatPrice(group.balance * group.order_goods_list.get(0).goods_number, 14, 18, context.getResources().getColor(R.color.red1)));
                    // Once the deposit is paid, its button shows as done and loses its listener,
                    // and the balance button turns active only inside the balance window.
                    if (group.is_deposit_pay) {
                        holder.depositButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                        holder.depositButton.setText("已支付");
                        holder.balanceButton.setBackgroundResource(R.drawable.btn_common_green);
                        holder.depositButton.setOnClickListener(null);
                        // Both bounds are inclusive. Outside the window, whether before it opens
                        // or after it closes, the balance button shows the window's start date and
                        // has no listener.
                        if (System.currentTimeMillis() >= DensityUtils.timestampToMillis(group.balance_start_timestamp) && System.currentTimeMillis() <= DensityUtils.timestampToMillis(group.balance_end_timestamp)) {
                            holder.balanceButton.setText("确认支付");
                            holder.balanceButton.setBackgroundResource(R.drawable.btn_common_green);
                            // Only in this branch does the balance button get a listener,
                            // RowClickListenerE.
                            holder.balanceButton.setOnClickListener(new RowClickListenerE(this, i));
                        } else {
                            holder.balanceButton.setText(dateFormat.format(new Date(DensityUtils.timestampToMillis(group.balance_start_timestamp))));
                            holder.balanceButton.setOnClickListener(null);
                            holder.balanceButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                        }
                    } else {// 未支付定金按钮状态
                        // With the deposit unpaid, only the deposit button is wired, to
                        // RowClickListenerD; the balance button stays inert and shows when the
                        // balance window opens.
                        holder.depositButton.setBackgroundResource(R.drawable.btn_common_green);
                        holder.depositButton.setText("确认支付");
                        holder.balanceButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                        holder.balanceButton.setOnClickListener(null);
                        holder.depositButton.setOnClickListener(new RowClickListenerD(this, i));
                        holder.balanceButton.setText(dateFormat.format(new Date(DensityUtils.timestampToMillis(group.balance_start_timestamp))));
                    }
                } else { // 普通逻辑
                    // Ordinary unpaid orders show just the right button, plus the price block,
                    // which the type 2 branch hides.
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.leftButton.setVisibility(View.INVISIBLE);
                    holder.rightButton.setText("确认支付");
                    holder.priceTipsText.setText("实付：");
                }
                break;
            case OrderDetailbean.STATUS_TO_BE_SHIPPING:
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.GONE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceTipsText.setText("实付：");
                // 货到付款订单显示取消订单
                if (group.pay_code.equals("cod")) {
                    holder.rightButton.setText("取消订单");
                    holder.rightButton.setBackgroundResource(R.drawable.btn_common_green);
                    holder.rightButton.setClickable(true);
                    holder.rightButton.setVisibility(View.VISIBLE);
                } else {// 其他支付方式显示退款按钮
                    holder.rightButton.setText("退款");
                    holder.rightButton.setBackgroundResource(R.drawable.shape_rectangle_brown4_raduis);
                    // Other payment methods start with the refund button hidden and not clickable;
                    // the loop below reveals it.
                    holder.rightButton.setClickable(false);
                    holder.rightButton.setVisibility(View.INVISIBLE);
                    // Stops at the first goods item with return_type 2; if none matches, the
                    // button stays hidden.
                    for (int j = 0; j < group.order_goods_list.size(); j++) {
                        // 一单多商品时:任一商品 return_type 为 2 则可申请退款
                        if (group.order_goods_list.get(j).return_type == 2) {
                            holder.rightButton.setBackgroundResource(R.drawable.btn_common_green);
                            holder.rightButton.setClickable(true);
                            holder.rightButton.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                break;
            case OrderDetailbean.STATUS_TO_BE_RECEIVING:
                // Orders awaiting receipt are the only case here that shows both buttons: confirm
                // receipt on the right and check logistics on the left.
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.rightButton.setText("确认收货");
                holder.leftButton.setText("查物流");
                holder.priceTipsText.setText("实付：");
                break;
            case OrderDetailbean.STATUS_TO_BE_COMMENT:
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.rightButton.setText("评价晒单");
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.priceTipsText.setText("实付：");
                break;
            case OrderDetailbean.STATUS_TO_BE_FINISH:
                holder.rightButton.setVisibility(View.INVISIBLE);
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.priceTipsText.setText("实付：");
                break;
            case OrderDetailbean.STATUS_TO_BE_CANCEL:
                // Cancelled and closed orders use GONE for both buttons, so these take no space.
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setVisibility(View.GONE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.priceTipsText.setText("实付：");
                holder.balanceLayout.setVisibility(View.GONE);
                holder.depositLayout.setVisibility(View.GONE);
                break;
            case OrderDetailbean.STATUS_TO_BE_CLOSE:
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setVisibility(View.GONE);
                // Closed orders also hide the price block, the only status besides unpaid type 2
                // orders that does.
                holder.priceLayout.setVisibility(View.GONE);
                holder.balanceLayout.setVisibility(View.GONE);
                holder.depositLayout.setVisibility(View.GONE);

                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.priceTipsText.setText("实付：");
                break;
            default:
                break;
        }

        // Runs after the switch, so it overrides whatever the status case set. Both buttons are
        // hidden, and the status and price come from the first goods item's return_info instead of
        // the order.
        if (group.is_return_list) {
            holder.rightButton.setVisibility(View.INVISIBLE);
            holder.leftButton.setVisibility(View.INVISIBLE);
            holder.leftButton.setText("");
            holder.priceTipsText.setText("退款金额：");

            try {
                holder.statusText.setText(group.order_goods_list.get(0).return_info.status_name);
                holder.priceText.setText(AppUtils.formatPrice(group.order_goods_list.get(0).return_info.return_total_fee, 14, 18, context.getResources().getColor(R.color.red1)));
                // Status 1 with no positive refund amount shows a plain placeholder in red at size
                // 18 instead of a formatted price.
                if (group.order_goods_list.get(0).return_info.status == 1 && group.order_goods_list.get(0).return_info.return_total_fee <= 0) {
                    holder.priceText.setText("暂无");
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.red1));
                    holder.priceText.setTextSize(18);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.statusText.setText("");
                holder.priceText.setText("");
            }
        }
        // Listeners are replaced on every bind so each carries this row's position; they are set
        // even when the buttons are hidden.
        holder.rightButton.setOnClickListener(new RowClickListenerC(this, i));

        holder.parentLayout.setOnClickListener(new RowClickListenerB(this, i));
        holder.leftButton.setOnClickListener(new RowClickListenerA(this, i));

        // Only the last row gets bottom padding, as in CategoryAdapter.
        if (i == orders.size() - 1) {
            itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }

        return itemView;
    }

    private DepositOrderHolder getHolder(View itemView) {
        // The holder is cached in the view's tag, so lookups happen once per inflated row.
        DepositOrderHolder holder = (DepositOrderHolder) itemView.getTag();
        if (holder == null) {
            holder = new DepositOrderHolder(itemView);
            itemView.setTag(holder);
        }
        return holder;
    }

    /**
     * Holds the views of center_nopay_order, including the deposit, balance and price blocks that
     * NopayOrderAdapter's holder does not look up.
     */
    private class DepositOrderHolder {
        public TextView statusText;
        public TextView priceTipsText;
        public ImageView bottomLine;
        public TextView timeText;
        public LinearLayout contentLayout;
        public TextView priceText;
        public Button leftButton;
        public Button rightButton;

        public LinearLayout parentLayout;
        public LinearLayout priceLayout;

        public RelativeLayout balanceLayout;
        public RelativeLayout depositLayout;
        public Button balanceButton;
        public Button depositButton;
        public TextView balanceMoneyText;
        public TextView depositMoneyText;
        public TextView orderSnText;

        public DepositOrderHolder(View itemView) {
            this.statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            this.priceTipsText = (TextView) itemView.findViewById(R.id.tvPriceTips);
            this.orderSnText = (TextView) itemView.findViewById(R.id.tvOrderSn);
            this.timeText = (TextView) itemView.findViewById(R.id.tvTime);
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.linContent);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.linParent);
            this.priceLayout = (LinearLayout) itemView.findViewById(R.id.linPrice);
            this.bottomLine = (ImageView) itemView.findViewById(R.id.imgvBottomLine);
            this.priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            this.leftButton = (Button) itemView.findViewById(R.id.btnLeft);
            this.rightButton = (Button) itemView.findViewById(R.id.btnRight);
            // 活动定金预售
            this.depositLayout = (RelativeLayout) itemView.findViewById(R.id.rltDeposit);
            this.depositMoneyText = (TextView) itemView.findViewById(R.id.tvDepositMoney);
            this.depositButton = (Button) itemView.findViewById(R.id.btnDeposit);
            this.balanceLayout = (RelativeLayout) itemView.findViewById(R.id.rltBalance);
            this.balanceMoneyText = (TextView) itemView.findViewById(R.id.tvBalanceMoney);
            this.balanceButton = (Button) itemView.findViewById(R.id.btnBalance);
        }
    }
}
