/*
 * Lays out GoodsListBean entries two per row in a small-image grid: row p shows the product at
 * index 2p on the left and 2p+1 on the right. Each half shows the first image, the price, a
 * presell or new badge and an optional double-eleven promotion. Tapping an image opens
 * GoodsDetailActivity with the first image's colour. Row views are recycled through a
 * SmallGoodsViewHolder kept in the tag, so each bind resets every field of both halves.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.SquareImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 小图商品适配器类
 */
public class SmallGoodsAdapter extends BaseAdapter {

    public Context context;

    public List<GoodsListBean> goods;

    public LayoutInflater inflater;

    ImageLoaderHelper.ScaleTypeLoadingListener displayOptions;

    public SmallGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = new ImageLoaderHelper().new ScaleTypeLoadingListener(ImageView.ScaleType.FIT_XY);
        goods = new ArrayList<GoodsListBean>();
    }

    @Override
    public int getCount() {
        // Rows are half the product count, rounded up. Five products give three rows, and the last
        // row holds only goods[4].
        return (int) Math.ceil(goods.size() / 2.0);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (convertView == null) {
            rootView = inflater.inflate(R.layout.listitem_goods_list_small, null);
        }
        SmallGoodsViewHolder viewHolder = getViewHolder(rootView);

        // Cancels loads started for a recycled view's previous row, so a late image cannot replace
        // this row's picture.
        if (viewHolder.smallImage1 != null) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.smallImage1);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.smallImage2);
        }

        // The left product always exists for a valid row. The right one is null when the list size
        // is odd and this is the last row.
        GoodsListBean leftGoods = goods.get(2 * position);
        GoodsListBean rightGoods = null;
        if ((2 * position) + 1 < goods.size()) {
            rightGoods = goods.get(2 * position + 1);
        }

        //左边开始..

        //双十一商品
        if (leftGoods.is_double_eleven_goods) {
            // The promotion area is switched both ways because a recycled row may have shown one.
            viewHolder.promoteArea1.setVisibility(View.VISIBLE);
            viewHolder.promotePrice1.setText(AppUtils.formatPriceWithColors(leftGoods.the_start_price, 12, 20, 12, context.getResources().getColor(R.color.white)));
            viewHolder.promoteDesc1.setText(leftGoods.the_description);
        } else {
            viewHolder.promoteArea1.setVisibility(View.GONE);
        }

        // Both images are cleared to white first, so a recycled row does not show earlier products
        // while new images load. A product with no images stays white.
        viewHolder.smallImage1.setImageResource(R.color.white);
        viewHolder.smallImage2.setImageResource(R.color.white);

        if (leftGoods.img_list.size() > 0) {
            ImageLoaderHelper.displayWithOptions(leftGoods.img_list.get(0).img_url, viewHolder.smallImage1, displayOptions);
        }

        // Presell (type 2) wins over is_new, and INVISIBLE keeps the badge's space.
        if (leftGoods.type == 2) {
            viewHolder.newTag1.setVisibility(View.VISIBLE);
            viewHolder.newTag1.setImageResource(R.drawable.icon_presell_goods);
        } else if (leftGoods.is_new) {
            viewHolder.newTag1.setVisibility(View.VISIBLE);
            viewHolder.newTag1.setImageResource(R.drawable.icon_new_goods);
        } else {
            viewHolder.newTag1.setVisibility(View.INVISIBLE);
        }

        //设置点击事件
        viewHolder.smallImage1.setOnClickListener(new ItemClickListener(2 * position));
        viewHolder.shopPrice1.setText(AppUtils.formatPrice(leftGoods.shop_price, 14, 18, context.getResources().getColor(R.color.brown2)));

        //左边结束..

        //右边开始..
        if (rightGoods != null) {
            if (rightGoods.is_double_eleven_goods) {
                viewHolder.promoteArea2.setVisibility(View.VISIBLE);
                viewHolder.promotePrice2.setText(AppUtils.formatPriceWithColors(rightGoods.the_start_price, 12, 20, 12, context.getResources().getColor(R.color.white)));
                viewHolder.promoteDesc2.setText(rightGoods.the_description);
            } else {
                viewHolder.promoteArea2.setVisibility(View.GONE);
            }
            // The right half is made visible again because a recycled view may have hidden it for
            // an odd last row.
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            if (rightGoods.img_list.size() > 0) {
                ImageLoaderHelper.displayWithOptions(rightGoods.img_list.get(0).img_url, viewHolder.smallImage2, displayOptions);
            }
            if (rightGoods.type == 2) {
                viewHolder.newTag2.setVisibility(View.VISIBLE);
                viewHolder.newTag2.setImageResource(R.drawable.icon_presell_goods);
            } else if (rightGoods.is_new) {
                viewHolder.newTag2.setVisibility(View.VISIBLE);
                viewHolder.newTag2.setImageResource(R.drawable.icon_new_goods);
            } else {
                viewHolder.newTag2.setVisibility(View.INVISIBLE);
            }
            viewHolder.shopPrice2.setText(AppUtils.formatPrice(rightGoods.shop_price, 14, 18, context.getResources().getColor(R.color.brown2)));
            viewHolder.smallImage2.setOnClickListener(new ItemClickListener((2 * position) + 1));
        } else {
            // With no right product, the listener is cleared and the half becomes INVISIBLE, which
            // keeps its space in the layout.
            viewHolder.smallImage2.setOnClickListener(null);
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        }
        //右边结束..

        return rootView;
    }

    /**
     * Opens the detail screen for the product at a list index, not a row index.
     */
    class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("extras_goods_sn", goods.get(position).goods_sn);
            // An empty img_list throws at get(0), and the catch lets the screen open without a
            // colour code.
            try {
                intent.putExtra("extras_color_code", goods.get(position).img_list.get(0).color_code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        }
    }

    /**
     * Views for both halves of a row, found once per inflated row view.
     */
    private class SmallGoodsViewHolder {
        private SquareImageView smallImage1;
        private ImageView newTag1;
        private TextView collectCount1;
        private TextView shopPrice1;

        private SquareImageView smallImage2;
        private ImageView newTag2;
        private TextView collectCount2;
        private TextView shopPrice2;

        private LinearLayout rightLayout;

        public TextView promotePrice1;
        public LinearLayout promoteArea1;

        public TextView promotePrice2;
        public TextView promoteDesc1;
        public TextView promoteDesc2;
        public LinearLayout promoteArea2;

        public SmallGoodsViewHolder(View rootView) {
            this.smallImage1 = (SquareImageView) rootView.findViewById(R.id.imgvContent1);
            this.newTag1 = (ImageView) rootView.findViewById(R.id.imgvNew1);
            this.collectCount1 = (TextView) rootView.findViewById(R.id.tvCollect1);
            this.shopPrice1 = (TextView) rootView.findViewById(R.id.tvShopPrice1);

            this.smallImage2 = (SquareImageView) rootView.findViewById(R.id.imgvContent2);
            this.newTag2 = (ImageView) rootView.findViewById(R.id.imgvNew2);
            this.collectCount2 = (TextView) rootView.findViewById(R.id.tvCollect2);
            this.shopPrice2 = (TextView) rootView.findViewById(R.id.tvShopPrice2);

            this.rightLayout = (LinearLayout) rootView.findViewById(R.id.linRight);

            this.promotePrice1 = (TextView) rootView.findViewById(R.id.promotePrice1);
            this.promoteArea1 = (LinearLayout) rootView.findViewById(R.id.promoteArea1);

            this.promotePrice2 = (TextView) rootView.findViewById(R.id.promotePrice2);
            this.promoteDesc1 = (TextView) rootView.findViewById(R.id.promoteDesc1);
            this.promoteDesc2 = (TextView) rootView.findViewById(R.id.promoteDesc2);
            this.promoteArea2 = (LinearLayout) rootView.findViewById(R.id.promoteArea2);

        }
    }

    /**
     * Returns the holder from the tag, building it on the view's first bind.
     */
    private SmallGoodsViewHolder getViewHolder(View rootView) {
        SmallGoodsViewHolder viewHolder = (SmallGoodsViewHolder) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new SmallGoodsViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Loading listener that shows white while an image starts loading, fails or is cancelled, and
     * shows the bitmap once it is loaded. It casts the target view to ImageView.
     */
    private class ImageLoadListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View view) {
            ((ImageView) view).setImageResource(R.color.white);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            ((ImageView) view).setImageResource(R.color.white);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            ((ImageView) view).setImageBitmap(bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            ((ImageView) view).setImageResource(R.color.white);
        }
    }
}
