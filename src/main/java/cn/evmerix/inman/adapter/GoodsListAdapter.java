/*
 * Binds a list of GoodsListBean entries to large product rows, one product per row. Each row shows
 * the main image, prices, a presell or new badge, an optional double-eleven promotion strip, the
 * collect state and up to four colour thumbnails. Each row keeps its views in a GoodsViewHolder
 * stored as the view's tag, so a recycled row is rebound field by field on every getView. Clicking
 * a thumbnail stores its index in the bean's current_index and redraws the list. Clicking the main
 * image opens the detail screen with that colour. Clicking the collect icon sends a request whose
 * CollectCallback sets is_collect and adjusts collect_total through updateCollectState.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.SquareImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品适配器类
 */
public class GoodsListAdapter extends BaseAdapter {
    /**
     * Used for inflation, resources and starting activities; CollectClickListener and
     * CollectCallback read it too.
     */
    public Context context;

    /**
     * Backing list, one bean per row. Colour clicks and collect replies change the beans in place.
     */
    public List<GoodsListBean> goods;

    public LayoutInflater inflater;

    /**
     * Shared display options that load main images with FIT_XY scaling.
     */
    ImageLoaderHelper.ScaleTypeLoadingListener displayOptions;

    public GoodsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        displayOptions = new ImageLoaderHelper().new ScaleTypeLoadingListener(ImageView.ScaleType.FIT_XY);

        goods = new ArrayList<GoodsListBean>();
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

    /**
     * Sets every field of the row on each call, because a recycled convertView still carries the
     * previous product's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (convertView == null) {
            rootView = inflater.inflate(R.layout.listitem_goods_list_big, null);
        }
        GoodsViewHolder viewHolder = getViewHolder(rootView);

        // Cancels loads started for this view's previous row, so a late image cannot land on the
        // current one.
        if (viewHolder.image != null) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.colorImage1);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.colorImage2);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.colorImage3);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.colorImage4);
        }

        GoodsListBean goodsListBean = goods.get(position);

        viewHolder.shopPrice.setText(AppUtils.formatPrice(goodsListBean.shop_price, 18, 24, context.getResources().getColor(R.color.brown2)));
        viewHolder.marketPrice.setText(AppUtils.formatStrikePrice(goodsListBean.market_price, 14, 14, context.getResources().getColor(R.color.brown4)));

        // Presell (type 2) takes precedence over is_new. INVISIBLE rather than GONE keeps the
        // badge's space in the layout.
        if (goodsListBean.type == 2) {
            viewHolder.newTag.setVisibility(View.VISIBLE);
            viewHolder.newTag.setImageResource(R.drawable.icon_presell_goods);
        } else if (goodsListBean.is_new) {
            viewHolder.newTag.setVisibility(View.VISIBLE);
            viewHolder.newTag.setImageResource(R.drawable.icon_new_goods);
        } else {
            viewHolder.newTag.setVisibility(View.INVISIBLE);
        }

        //处理双十一活动商品显示
        if (goodsListBean.is_double_eleven_goods) {
            // The ViewStub is inflated only the first time a row view needs it. The holder then
            // keeps the inflated area, promotePrice and promoteDesc for later binds of the same
            // view.
            if (viewHolder.promoteArea == null) {
                viewHolder.promoteArea = ((ViewStub) rootView.findViewById(R.id.promoteArea)).inflate();
                viewHolder.promotePrice = (TextView) viewHolder.promoteArea.findViewById(R.id.promotePrice);
                viewHolder.promoteDesc = (TextView) viewHolder.promoteArea.findViewById(R.id.promoteDesc);
            }
            if (viewHolder.promoteArea.getVisibility() == View.GONE) {
                Logger.info("promoteArea set VISIBLE");
                viewHolder.promoteArea.setVisibility(View.VISIBLE);
            }
            viewHolder.promotePrice.setText(AppUtils.formatPriceWithColors(goodsListBean.the_start_price, 12, 24, 12, context.getResources().getColor(R.color.white)));
            viewHolder.promoteDesc.setText(goodsListBean.the_description);
        } else {
            // A recycled view that showed a promotion must hide it. If the stub was never
            // inflated, there is nothing to hide.
            if (viewHolder.promoteArea != null && viewHolder.promoteArea.getVisibility() == View.VISIBLE) {
                viewHolder.promoteArea.setVisibility(View.GONE);
                Logger.info("promoteArea set GONE");
            }
        }

        if (goodsListBean.is_collect) {
            viewHolder.collectIcon.setImageResource(R.drawable.bg_collect_press);
        } else {
            viewHolder.collectIcon.setImageResource(R.drawable.bg_goods_list_collect_normal);
        }

        // A count of zero or less hides the number but keeps its space.
        if (goodsListBean.collect_total > 0) {
            viewHolder.collectCount.setText(String.valueOf(goodsListBean.collect_total));
            viewHolder.collectCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collectCount.setVisibility(View.INVISIBLE);
        }

        // Gathers the four thumbnail views so the loop below can address them by colour index.
        final SquareImageView[] colorImages = new SquareImageView[4];
        colorImages[0] = viewHolder.colorImage1;
        colorImages[1] = viewHolder.colorImage2;
        colorImages[2] = viewHolder.colorImage3;
        colorImages[3] = viewHolder.colorImage4;

        // The main image follows the selected colour. It is loaded only when current_index falls
        // within img_list.
        if (goodsListBean.img_list.size() > goodsListBean.current_index) {
            ImageLoaderHelper.displayWithOptions(goodsListBean.img_list.get(goodsListBean.current_index).img_url, viewHolder.image, displayOptions);
        }

        // New listeners are set on every bind, so a recycled view always acts on its current
        // position.
        viewHolder.image.setOnClickListener(new GoodsClickListener(position));

        // Shows one thumbnail per img_list entry, at most four. For example, with two images and
        // current_index 1, thumbnails 0 and 1 are shown: 1 gets the red border with 2-pixel
        // padding, and 0 gets a transparent background with no padding. Thumbnails 2 and 3 are
        // GONE.
        for (int index = 0; index < 4; index++) {
            if (index >= goodsListBean.img_list.size()) {
                colorImages[index].setVisibility(View.GONE);
            } else {
                if (index == goodsListBean.current_index) {
                    colorImages[index].setBackgroundResource(R.drawable.shape_rectangle_transparent_border_red);
                    colorImages[index].setPadding(2, 2, 2, 2);
                } else {
                    colorImages[index].setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    colorImages[index].setPadding(0, 0, 0, 0);
                }
                ImageLoaderHelper.displayWithAnimation(goodsListBean.img_list.get(index).img_url_small, colorImages[index]);
                colorImages[index].setOnClickListener(new ColorClickListener(position, index));
                colorImages[index].setVisibility(View.VISIBLE);
            }
        }

        viewHolder.collectIcon.setOnClickListener(new CollectClickListener(this, position));
        return rootView;
    }

    /**
     * Opens GoodsDetailActivity for the row's goods_sn.
     */
    class GoodsClickListener implements View.OnClickListener {
        private int position;

        public GoodsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("extras_goods_sn", goods.get(position).goods_sn);
            // The colour code is passed only when current_index is inside img_list.
            if (goods.get(position).current_index >= 0 && goods.get(position).current_index < goods.get(position).img_list.size()) {
                intent.putExtra("extras_color_code", goods.get(position).img_list.get(goods.get(position).current_index).color_code);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Selects a colour for a row by storing colorIndex in the bean's current_index. The redraw
     * triggered by notifyDataSetChanged then moves the red border and swaps the main image.
     */
    class ColorClickListener implements View.OnClickListener {
        private int position;
        private int colorIndex;

        public ColorClickListener(int position, int colorIndex) {
            this.position = position;
            this.colorIndex = colorIndex;
        }

        @Override
        public void onClick(View view) {
            goods.get(position).current_index = colorIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Handles the reply to a collect request for one row. The constructor asks the base class to
     * show a progress dialog with the submitting message while the request runs.
     */
    class CollectCallback extends ApiCallback {
        private int position;

        public CollectCallback(Context context, int position) {
            super(context);
            this.position = position;
            setShowProgressDialog(GoodsListAdapter.this.context.getString(R.string.message_submiting));
        }

        @Override
        public void onDo(JSONObject object) {
            super.onDo(object);
            // A reply that contains collect_id counts as collected; any other reply counts as not
            // collected.
            if (object.has("collect_id")) {
                updateCollectState(position, true);
            } else {
                updateCollectState(position, false);
            }
        }
    }

    /**
     * Sets is_collect, moves collect_total by one in the matching direction, then redraws. For
     * example, a row with collect_total 3 becomes 4 with is_collect true, or 2 with is_collect
     * false.
     */
    public void updateCollectState(int position, boolean isCollected) {
        if (isCollected) {
            goods.get(position).is_collect = true;
            goods.get(position).collect_total += 1;
        } else {
            goods.get(position).is_collect = false;
            goods.get(position).collect_total -= 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views, found once per inflated row. The promotion fields stay null until
     * getView first inflates the ViewStub for a double-eleven product.
     */
    private class GoodsViewHolder {
        public SquareImageView image;
        public ImageView newTag;
        public ImageView collectIcon;
        public TextView collectCount;
        public TextView shopPrice;
        public TextView marketPrice;

        public SquareImageView colorImage1;
        public SquareImageView colorImage2;
        public SquareImageView colorImage3;
        public SquareImageView colorImage4;

        public TextView promotePrice;
        public TextView promoteDesc;
        public View promoteArea;

        public GoodsViewHolder(View rootView) {
            this.image = (SquareImageView) rootView.findViewById(R.id.imgvContent);
            this.newTag = (ImageView) rootView.findViewById(R.id.imgvNew);
            this.collectIcon = (ImageView) rootView.findViewById(R.id.imgvCollect);
            this.collectCount = (TextView) rootView.findViewById(R.id.tvCollect);
            this.shopPrice = (TextView) rootView.findViewById(R.id.tvShopPrice);
            this.marketPrice = (TextView) rootView.findViewById(R.id.tvMarketPrice);

            this.colorImage1 = (SquareImageView) rootView.findViewById(R.id.imgBColor1);
            this.colorImage2 = (SquareImageView) rootView.findViewById(R.id.imgBColor2);
            this.colorImage3 = (SquareImageView) rootView.findViewById(R.id.imgBColor3);
            this.colorImage4 = (SquareImageView) rootView.findViewById(R.id.imgBColor4);
        }
    }

    /**
     * Returns the holder cached in the view's tag, creating and attaching one on the view's first
     * bind.
     */
    private GoodsViewHolder getViewHolder(View rootView) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new GoodsViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        return viewHolder;
    }
}
