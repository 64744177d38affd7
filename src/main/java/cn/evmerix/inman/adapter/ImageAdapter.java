/*
 * Shows a strip of small thumbnails from a list of NewGoodsBean images and marks the one at
 * selectedPosition with a red border. The list and the selection are public fields set by the
 * caller. getView reads selectedPosition each time it builds a view, so a new selection appears
 * only after the views are rebuilt, for example by notifying the adapter.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.NewGoodsBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.BaseSquareImageView;

import java.util.List;

/**
 * the image adapter
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null until set; getCount then reports 0, so getView is never asked for a position.
     */
    public List<NewGoodsBean.Image> images;
    public int selectedPosition = 0;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no background or
        // image state carries over between positions.
        View view = View.inflate(context, R.layout.item_goods_detail_image_small, null);
        BaseSquareImageView imgDetail1 = (BaseSquareImageView) view.findViewById(R.id.imgBColor1);
        ImageLoaderHelper.displayWithAnimation(images.get(position).img_url_small, imgDetail1);
        // The selected thumbnail gets the red-border drawable as background; every other one gets
        // a transparent colour, which replaces any border drawable.
        if (selectedPosition == position) {
            imgDetail1.setBackgroundResource(R.drawable.shape_rectangle_transparent_border_red);
        } else {
            imgDetail1.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        return view;
    }
}
