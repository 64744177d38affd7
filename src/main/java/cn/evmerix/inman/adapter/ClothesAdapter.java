/*
 * Shows a list of clothing photos in square image views. Until a square view reports its size,
 * rows load the item's thumbnail URL. getView attaches a MeasureListener to each row bound while
 * no size is known, and that listener writes the measured size into imageSize. Once imageSize is
 * set, every later bind requests the original image resized to those pixel dimensions.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ShowCollocationsClothesBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.view.BaseSquareImageView;

import java.util.ArrayList;
import java.util.List;

public class ClothesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Public backing list, created empty in the constructor; a null list counts as empty in
     * getCount.
     */
    public List<ShowCollocationsClothesBean> clothes;

    /**
     * Stays null until a MeasureListener reports the first measured size, and it is replaced by
     * later reports.
     */
    Point imageSize;

    public Context context;


    public ClothesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        clothes = new ArrayList<ShowCollocationsClothesBean>();


    }

    @Override
    public int getCount() {
        return clothes == null ? 0 : clothes.size();
    }

    @Override
    public Object getItem(int position) {
        return clothes.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent){

        if(convertView == null){
            convertView = inflater.inflate(R.layout.list_item_clothes_photo, null);
        }

        ViewHolder holder = getViewHolder(convertView);

        // The listener is attached only while no size is known; once a measurement arrives, later
        // binds skip this step.
        if(imageSize == null){
            holder.image.setOnMeasureListener(new MeasureListener(this));
        }

        // Rows bound before any measurement keep the thumbnail URL until they are bound again.
        if(imageSize != null) {
            ImageLoaderHelper.displayWithAnimation(OrderGoodsViews.formatImageUrl(clothes.get(position).origin, imageSize.x, imageSize.y), holder.image);
        }else{
            ImageLoaderHelper.displayWithAnimation(clothes.get(position).thumb,holder.image);
        }
        return convertView;
    }


    /**
     * Caches the holder in the view tag on first use, so later binds skip findViewById.
     */
    private ViewHolder getViewHolder(View view){
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return  holder;
    }

    private class ViewHolder {

        private BaseSquareImageView image;

        public ViewHolder(View convertView) {
           image = (BaseSquareImageView)convertView.findViewById(R.id.image);
        }
    }


}
