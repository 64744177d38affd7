/*
 * Binds saved goods into rows that show a square image, a formatted price and a sold-out icon.
 * Each bind gives the image a new GoodsClickListener for that row's position, which opens the
 * goods detail screen for the item. Images load through one shared listener that sets FIT_XY
 * scaling.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.CollectBean;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
    Context context;
    /**
     * Public backing list, read by position both here and by GoodsClickListener when a click
     * happens.
     */
    public List<CollectBean> collects;
    /**
     * Built through an instance of the helper because the listener is an inner class; one listener
     * set to FIT_XY serves every row.
     */
    ImageLoaderHelper.ScaleTypeLoadingListener scaleTypeListener = new ImageLoaderHelper().new ScaleTypeLoadingListener(ImageView.ScaleType.FIT_XY);

    public CollectAdapter(Context context) {
        this.context = context;
        collects = new ArrayList<CollectBean>();
    }

    @Override
    public int getCount() {
        return collects.size();
    }

    @Override
    public Object getItem(int position) {
        return collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_collect, null);
        }
        CollectBean collectBean = collects.get(position);

        ViewHolder holder = getViewHolder(convertView);

        // The price is formatted with the helper, given the two size values and the brown2 color.
        holder.price.setText(AppUtils.formatPrice(collectBean.shop_price, 14, 22, context.getResources().getColor(R.color.brown2)));
        // A count of zero or less shows the sold-out icon; the visibility is set on every bind, so
        // a recycled row never keeps a stale icon.
        if(collectBean.available_number > 0){
            holder.saleAllIcon.setVisibility(View.INVISIBLE);
        }else{
            holder.saleAllIcon.setVisibility(View.VISIBLE);
        }
        ImageLoaderHelper.displayWithListener(collectBean.goods_img, holder.image, scaleTypeListener);

        // A new listener on every bind ties the click to this row's current position, replacing
        // the listener left by the row's previous item.
        holder.image.setOnClickListener(new GoodsClickListener(this, position));
        return convertView;
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {

        public SquareImageView image;
        public ImageView saleAllIcon;
        public TextView price;

        public ViewHolder(View view) {
            image = (SquareImageView) view.findViewById(R.id.imgvContent);
            saleAllIcon = (ImageView) view.findViewById(R.id.imgvSaleAll);
            price = (TextView) view.findViewById(R.id.tvPrice);
        }
    }

}
