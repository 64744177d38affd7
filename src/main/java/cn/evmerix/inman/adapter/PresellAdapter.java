/*
 * Binds pre-sale goods to list rows. Picture sizes and padding are computed once in the
 * constructor from the screen width, so every row shares one picture height. getView reuses or
 * inflates a row and gets its cached ViewHolder from the row's tag. It then sets the picture
 * height, starts the image load and fills the deposit, participant, balance and total texts.
 * Padding is set so rows are evenly spaced: only the first row gets top padding.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.PresellBean;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 预售list的adapter
 */
public class PresellAdapter extends BaseAdapter {

    /**
     * Public and mutated directly by callers; getCount, getItem and getView all read it without a
     * null check, so it must not be set to null.
     */
    public List<PresellBean.PreSellGoods> goods;// 数据源

    private Context context;
    private int horizontalPadding;// item横向padding
    private int verticalPadding;// item纵向padding
    private int itemHeight;// 图片的高度

    public PresellAdapter(Context context) {
        this.context = context;
        this.goods = new ArrayList<PresellBean.PreSellGoods>();

        horizontalPadding = (int) DensityUtils.dpToPx(4.0F, this.context);
        verticalPadding = (int) DensityUtils.dpToPx(6.0F, this.context);
        // Picture height is the screen width minus both side paddings, times 1.2883, truncated to
        // int; e.g. width 1080 px and padding 12 px give (1080 - 24) * 1.2883 = 1360.44, so 1360
        // px.
        itemHeight = (int) ((DensityUtils.getDisplayMetrics(context).widthPixels - horizontalPadding - horizontalPadding) * 1.2883);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, so inflation and view lookup
        // only happen for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_presell, null);
        }

        // 初始化ViewHolder
        ViewHolder holder = getHolder(convertView);

        // 绑定数据
        PresellBean.PreSellGoods data = goods.get(position);

        // 图片高度按屏幕宽度（去掉两侧padding）的比例设置
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Set on every bind because the height is fixed rather than taken from the image, keeping
        // all rows the same size before the bitmap arrives.
        params.height = itemHeight;
        holder.image.setLayoutParams(params);

        // A new listener is made per bind; once loading completes it switches the row's image to
        // stretch-to-fill.
        ImageLoaderHelper.displayWithListener(data.img_url, holder.image, new FitXyLoadingListener());

        // A Chinese-locale number format groups thousands and keeps up to three fraction digits,
        // e.g. 12345.5 is shown as 12,345.5.
        holder.deposit.setText(NumberFormat.getNumberInstance(Locale.CHINA).format(data.deposit));
        holder.participants.setText(String.valueOf(data.participants) + "人");
        holder.detail.setText(NumberFormat.getNumberInstance(Locale.CHINA).format(data.balance));
        // The total is the raw sum of balance and deposit, formatted after adding, so the sum is
        // not affected by rounding of the separate figures.
        holder.detailAll.setText(NumberFormat.getNumberInstance(Locale.CHINA).format(data.balance + data.deposit));

        // Every row has bottom padding only, so the gap between rows is one verticalPadding; the
        // first row also gets top padding to leave the same gap above it.
        if (position == 0) {
            holder.content.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            holder.content.setPadding(horizontalPadding, 0, horizontalPadding, verticalPadding);
        }
        return convertView;
    }

    /**
     * Creates the ViewHolder on first use and stores it in the view's tag, so later binds of the
     * same view skip findViewById.
     */
    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * depositDesc is looked up but never written by getView.
     */
    private class ViewHolder {
        private ImageView image;
        private TextView depositDesc;
        private TextView deposit;
        private TextView participants;
        private RelativeLayout content;
        private TextView detail;
        private TextView detailAll;

        public ViewHolder(View self) {
            image = (ImageView) self.findViewById(R.id.imgvContent);
            depositDesc = (TextView) self.findViewById(R.id.tvDepositDesc);
            deposit = (TextView) self.findViewById(R.id.tvDeposit);
            detailAll = (TextView) self.findViewById(R.id.tvDetailAll);
            participants = (TextView) self.findViewById(R.id.tvParticipants);
            content = (RelativeLayout) self.findViewById(R.id.rltContent);
            detail = (TextView) self.findViewById(R.id.tvDetail);
        }
    }

    class FitXyLoadingListener extends ImageLoaderHelper.AnimationLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Calls the parent first, then stretches the bitmap over the whole image view, whose
            // height getView fixed to itemHeight; the cast holds because the listener is only
            // attached to holder.image.
            super.onLoadingComplete(imageUri, view, loadedImage);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

}
