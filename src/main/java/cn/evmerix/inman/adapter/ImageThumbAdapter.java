/*
 * Feeds a strip of square thumbnails for the goods detail screen from either a list of colours or
 * a list of images, and marks the one at selectedIndex with a red border. When colors is set, it
 * decides the count and the items. images is used only when colors is null, and with neither list
 * set the strip is empty.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.BaseSquareImageView;

import java.util.List;

/**
 * 商品详情滑动缩略图列表适配
 */
public class ImageThumbAdapter extends BaseAdapter {
    public List<GoodsDetailBean.GoodsColor> colors;
    public List<GoodsListBean.Image> images;
    /**
     * Position drawn with the red border; other positions get a transparent background. A change
     * shows once the list is redrawn.
     */
    public int selectedIndex = 0;
    private final Context context;

    public ImageThumbAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        if (colors != null) {
            return colors.size();
        }
        if (images != null) {
            return images.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (colors != null) {
            return colors.get(position);
        }
        if (images != null) {
            return images.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView.
        View rootView = View.inflate(context, R.layout.item_goods_detail_image_small, null);
        BaseSquareImageView imageView = (BaseSquareImageView) rootView.findViewById(R.id.imgBColor1);
        if (colors != null) {
            // A colour shows the first image of its gallery; a colour with no gallery shows plain
            // white.
            if (colors.get(position).gallery != null && colors.get(position).gallery.size() > 0) {
                ImageLoaderHelper.displayWithAnimation(colors.get(position).gallery.get(0).img_url, imageView);
            } else {
                imageView.setImageResource(R.color.white);
            }
        }
        if (images != null) {
            // An image entry shows its small URL, or white when the entry or its URL is null.
            if (images.get(position) != null && images.get(position).img_url_small != null) {
                ImageLoaderHelper.displayWithAnimation(images.get(position).img_url_small, imageView);
            } else {
                imageView.setImageResource(R.color.white);
            }
        }
        if (selectedIndex == position) {
            imageView.setBackgroundResource(R.drawable.shape_rectangle_transparent_border_red);
        } else {
            imageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        return rootView;
    }
}
