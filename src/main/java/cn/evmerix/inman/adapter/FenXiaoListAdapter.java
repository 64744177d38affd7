/*
 * Binds one of four distribution lists to list rows, picking the list by comparing listType with
 * the TYPE_ constants on every call. Callers add beans to the public list that matches the type,
 * and getCount and getView read it by position. Each row reuses list_item_fenxiao with a view
 * holder kept in the view's tag. A row shows a group header when its bean has a headTitle, and its
 * divider is hidden when the next row starts a group or when it is the last row. Labels, amount,
 * time, arrow and tap target are set per type, and the tap targets are the click listener classes
 * in this package.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.FenXiaoListBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FenXiaoListAdapter extends BaseAdapter {
    /** 成交订单 */
    public static final int TYPE_ORDER = 1;
    /** 结算佣金 */
    public static final int TYPE_SETTLEMENT = 2;
    /** 线下成交订单 */
    public static final int TYPE_OFFLINE_ORDER = 3;
    /** 销售货号 */
    public static final int TYPE_GOODS = 4;

    public LayoutInflater inflater;

    /**
     * getCount and getView read only the list that matches listType, so callers must add rows to
     * that one.
     */
    public List<FenXiaoListBean> orderList;
    public List<FenXiaoListBean> settlementList;

    public List<FenXiaoListBean> offlineOrderList;
    public List<FenXiaoListBean> goodsList;

    public Context context;
    /**
     * Set at construction and compared with the TYPE_ constants in every lookup; a value outside 1
     * to 4 makes getCount return 0.
     */
    public int listType;

    /**
     * @param listType 列表类型：（参见 FenXiaoListAdapter 中的常量定义）
     *                 1. 成交订单
     *                 2. 结算佣金
     *                 3. 线下成交订单
     *                 4. 销售货号
     */
    public FenXiaoListAdapter(Context context, int listType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderList = new ArrayList<FenXiaoListBean>();
        this.settlementList = new ArrayList<FenXiaoListBean>();
        this.offlineOrderList = new ArrayList<FenXiaoListBean>();
        this.goodsList = new ArrayList<FenXiaoListBean>();
        this.listType = listType;
    }

    @Override
    public int getCount() {
        if (listType == TYPE_ORDER) {
            return orderList.size();
        } else if (listType == TYPE_SETTLEMENT) {
            return settlementList.size();
        }else if (listType == TYPE_GOODS) {
            return goodsList.size();
        }else if (listType == TYPE_OFFLINE_ORDER) {
            return offlineOrderList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (listType == TYPE_ORDER) {
            return orderList.get(position);
        } else if (listType == TYPE_SETTLEMENT) {
            return settlementList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled view keeps its earlier visibilities and
        // listeners, which is why each type branch below sets them again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_fenxiao, null);
        }

        // Fetches the child views cached in the tag, building them only the first time a view is
        // inflated.
        FenXiaoViewHolder viewHolder = getViewHolder(convertView);

        FenXiaoListBean item = null;

        if (listType == TYPE_ORDER) {
            item = orderList.get(position);
        } else if (listType == TYPE_SETTLEMENT) {
            item = settlementList.get(position);
        }else if (listType == TYPE_GOODS) {
            item = goodsList.get(position);
        }else if (listType == TYPE_OFFLINE_ORDER){
            item = offlineOrderList.get(position);
        }

        //不是第一条并且后面还有数据时,根据下一条数据决定分割线是否显示
        if (position > 0 && position <= getCount() - 2) {
            //获取下一个item的数据,用于判断是否带分组标题

            FenXiaoListBean bean = null;
            // Reached only for rows 1 to count-2: the divider is hidden when the next row opens a
            // new group (non-empty headTitle) and shown otherwise. With 5 rows, row 3 checks row
            // 4's headTitle, and row 4, the last, takes the branch below and is hidden.
            if (listType == TYPE_ORDER) {
                bean = orderList.get(position + 1);
            } else if (listType == TYPE_SETTLEMENT) {
                bean = settlementList.get(position + 1);
            }else if (listType == TYPE_GOODS) {
                bean = goodsList.get(position + 1);
            }else if (listType == TYPE_OFFLINE_ORDER){
                bean = offlineOrderList.get(position + 1);
            }

            //下一条带分组标题
            if (!TextUtils.isEmpty(bean.headTitle)) {
                //隐藏分割线
                viewHolder.diverLine.setVisibility(View.INVISIBLE);
            } else {
                //显示分割线
                viewHolder.diverLine.setVisibility(View.VISIBLE);
            }
        } else if (position == getCount() - 1) {
            //隐藏最后一条数据的分割线
            viewHolder.diverLine.setVisibility(View.INVISIBLE);
        }

        // A null or empty headTitle collapses the header with GONE so it takes no space; otherwise
        // the header shows the title text.
        if (TextUtils.isEmpty(item.headTitle)){
            viewHolder.headArea.setVisibility(View.GONE);
        }else {
            viewHolder.headArea.setVisibility(View.VISIBLE);
            viewHolder.monthText.setText(item.headTitle);
        }

        if (listType == TYPE_ORDER) {

            viewHolder.tipsText.setText("成交金额（元）");
            viewHolder.statusText.setText("成交订单");

            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.arrowImage.setVisibility(View.VISIBLE);

            // Order rows route by the logged-in user's is_distribution_user flag: true opens the
            // distribution order detail, false the offline order detail. Either listener keeps
            // this bean rather than the position.
            if(UserManager.getUser().is_distribution_user)
            {
                viewHolder.contentArea.setOnClickListener(new FenXiaoDetailClickListener(this, item));
            }else
            {
                viewHolder.contentArea.setOnClickListener(new FenXiaoOfflineClickListener(this, item));
            }


            // order_amount is parsed with Float.valueOf and then formatted by
            // AppUtils.formatPriceValue; offline and settlement rows use the same conversion.
            viewHolder.moneyText.setText(AppUtils.formatPriceValue(Float.valueOf(item.order_amount)));

        } else if(listType == TYPE_OFFLINE_ORDER) {

            viewHolder.tipsText.setText("成交金额（元）");
            // Offline rows put order_from inside the status label and show no arrow.
            viewHolder.statusText.setText("成交订单（"+item.order_from+"）");

            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.arrowImage.setVisibility(View.GONE);

            // Cleared so a recycled view that last showed an order or goods row no longer opens a
            // detail screen.
            viewHolder.contentArea.setOnClickListener(null);

            viewHolder.moneyText.setText(AppUtils.formatPriceValue(Float.valueOf(item.order_amount)));

        }else if (listType == TYPE_SETTLEMENT) {

            viewHolder.tipsText.setText("佣金金额（元）");
            viewHolder.statusText.setText("结算成功");

            viewHolder.arrowImage.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.VISIBLE);

            viewHolder.contentArea.setOnClickListener(null);

            viewHolder.moneyText.setText(AppUtils.formatPriceValue(Float.valueOf(item.order_amount)));
        }
        // 商品列表的销售货号点击跳转到商品详情页面
        else if (listType == TYPE_GOODS)
        {
            viewHolder.tipsText.setText("成交数量（件）");
            viewHolder.statusText.setText("货号："+item.goods_sn);

            // Goods rows open goods detail by goods_sn and hide the time, so the time text set
            // after the branches stays out of sight.
            viewHolder.contentArea.setOnClickListener(new GoodsDetailClickListener(this,item));

            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.arrowImage.setVisibility(View.VISIBLE);

            // goods_nums is shown as a plain count, not formatted as a price.
            viewHolder.moneyText.setText(String.valueOf(item.goods_nums));
        }

        // Set for every type, including goods rows where the time view is GONE.
        viewHolder.timeText.setText(item.time_desc);

        return convertView;
    }

    /**
     * Returns the holder stored in the view's tag, or builds one and stores it, so findViewById
     * runs once per inflated row.
     */
    private FenXiaoViewHolder getViewHolder(View convertView) {
        FenXiaoViewHolder viewHolder = (FenXiaoViewHolder) convertView.getTag();

        if (viewHolder == null) {
            // 如果是新创建的view，则创建其viewholder并设置为convertView的tag
            viewHolder = new FenXiaoViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        return viewHolder;
    }

    /**
     * Caches the row's child views; diverLine is the separator that the grouping logic in getView
     * shows or hides.
     */
    private class FenXiaoViewHolder {
        private RelativeLayout headArea;
        private TextView monthText;
        private TextView tipsText;
        private TextView moneyText;

        private RelativeLayout contentArea;
        private TextView statusText;
        private TextView timeText;
        private ImageView arrowImage;

        private ImageView diverLine;

        public FenXiaoViewHolder(View convertView) {
            headArea = (RelativeLayout) convertView.findViewById(R.id.headArea);
            monthText = (TextView) convertView.findViewById(R.id.month);
            tipsText = (TextView) convertView.findViewById(R.id.tips);
            moneyText = (TextView) convertView.findViewById(R.id.money);

            contentArea = (RelativeLayout) convertView.findViewById(R.id.contentArea);
            statusText = (TextView) convertView.findViewById(R.id.status);
            timeText = (TextView) convertView.findViewById(R.id.time);
            arrowImage = (ImageView) convertView.findViewById(R.id.arrow);

            diverLine = (ImageView) convertView.findViewById(R.id.diverLine);
        }
    }

}
