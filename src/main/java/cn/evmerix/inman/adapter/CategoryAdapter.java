/*
 * Lays out categories two per row: row i shows categories[2i] on the left and categories[2i+1] on
 * the right. So getCount is half the data rounded up, and the right half is hidden when the count
 * is odd. getView reuses rows through a CategoryHolder cached in the view tag and cancels stale
 * image loads on the reused image views. It then binds images through loadImage, whose
 * ScaleTypeImageListener swaps scale types as loading progresses, and parses a day and a month
 * label out of each category name. Tapping an image starts NewGoodsDetailActivity for that
 * category's index in the data, not the row index.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.CategoryBean;
import cn.evmerix.inman.ui.goods.NewGoodsDetailActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.RoundCornerDisplayer;
import cn.evmerix.inman.view.SquareImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * New Goods Category Adapter
 *
 */
public class CategoryAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;

    /**
     * Filled by callers; it starts empty, so no rows show until categories are added and the
     * adapter is notified.
     */
    public List<CategoryBean> categories;
    /**
     * Padding of 8dp, converted to pixels once here; used on every side of the content layout, but
     * as bottom padding only on the last row.
     */
    int padding;

    public CategoryAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = new ArrayList<>();
        this.padding = (int) DensityUtils.dpToPx(8, context);

    }

    @Override
    public int getCount() {
        // Two categories per row, rounded up: 5 categories give ceil(2.5) = 3 rows, 4 give 2, and
        // 0 give 0.
        return (int) Math.ceil(categories.size() / 2.0);
    }

    @Override
    public Object getItem(int i) {
        // Takes the index straight into categories, without the two-per-row mapping that getView
        // applies.
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.listitem_new_goods_category, null);
        }

        CategoryHolder holder = getHolder(itemView);
        // A reused view may still have loads in flight from its earlier position; without
        // cancelling, a late result could land on the image now showing another category.
        if (holder.image1 != null) { // cancel pending loads of a recycled row
            ImageLoader.getInstance().cancelDisplayTask(holder.image1);
            ImageLoader.getInstance().cancelDisplayTask(holder.image2);
        }

        // The left item exists for every row below getCount; the right item exists only while 2i+1
        // is a valid index, so with 5 categories row 2 gets index 4 and no right item.
        CategoryBean cat1 = categories.get(i * 2);
        CategoryBean cat2 = null;
        if (i + i + 1 < categories.size()) {
            cat2 = categories.get(i * 2 + 1);
        }

        loadImage(cat1.img_url, holder.image1);
        // The listener holds the data index 2i, so the click opens the category shown, whatever
        // row it sits in.
        holder.image1.setOnClickListener(new ItemClickListener(i * 2));

        Logger.info(cat1.name);
        try {
            // The name is expected to read like "3月15日". Splitting on 月 gives ["3", "15日"]; the
            // day drops the last character of the second part ("15"), and the month is the first
            // part plus 月 ("3月"). A name without 月 has no second part, so split[1] throws and both
            // labels are blanked instead.
            String[] split = cat1.name.split("月");
            String day = split[1].substring(0, split[1].length() - 1);
            holder.day1.setText(day);
            holder.month1.setText(cat1.name.split("月")[0] + "月");
        } catch (Exception e) {
            holder.day1.setText("");
            holder.month1.setText("");
        }

        // Only the last row gets bottom padding, so stacked rows are separated by one top padding
        // each and the list still ends with a margin.
        if (i == getCount() - 1) {
            holder.contentLayout.setPadding(padding, padding, padding, padding);
        } else {
            holder.contentLayout.setPadding(padding, padding, padding, 0);
        }

        // The right half repeats the left half's binding for index 2i+1, with the same name
        // parsing and fallback to empty labels.
        if (cat2 != null) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            loadImage(cat2.img_url, holder.image2);
            try {
                String[] split = cat2.name.split("月");
                String day = split[1].substring(0, split[1].length() - 1);
                holder.day2.setText(day);
                holder.month2.setText(cat2.name.split("月")[0] + "月");
            } catch (Exception e) {
                holder.day2.setText("");
                holder.month2.setText("");
            }
            holder.image2.setOnClickListener(new ItemClickListener(i * 2 + 1));
        } else {
            // INVISIBLE rather than GONE keeps the empty right half taking its space, so a lone
            // left item stays at half width. Clearing the listener stops a recycled row from
            // opening the category it showed before.
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.image2.setOnClickListener(null);
        }

        return itemView;
    }

    /**
     * use ViewHolder
     */
    private CategoryHolder getHolder(View itemView) {
        // A holder is created once per inflated view and cached in its tag, so findViewById runs
        // only on the first bind of each view.
        CategoryHolder holder = (CategoryHolder) itemView.getTag();
        if (holder == null) {
            holder = new CategoryHolder(itemView);
            itemView.setTag(holder);
        }
        return holder;
    }

    /**
     * load image
     */
    private void loadImage(String url, ImageView imageView) {
        // Options are rebuilt on every call. The same loading drawable is shown as stub, on
        // failure and for an empty URL, and the displayer is given a rounded white rectangle
        // drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.ic_imageloading)
                .showImageOnFail(R.drawable.ic_imageloading)
                .showImageForEmptyUri(R.drawable.ic_imageloading)
                .displayer(new RoundCornerDisplayer(context.getResources().getDrawable(R.drawable.shape_rectengle_raudius8_white))).build();

        // The listener set here switches the view's scale type between placeholder and loaded
        // bitmap.
        ImageLoaderHelper.getImageLoader().displayImage(url, imageView, options, new ScaleTypeImageListener(this));
    }

    /**
     * the view holder
     */
    private class CategoryHolder {
        /**
         * Looked up from the fixed ids of listitem_new_goods_category; index 1 is the left half of
         * the row, index 2 the right.
         */
        private SquareImageView image1;
        private SquareImageView image2;
        private TextView day1;
        private TextView day2;
        private TextView month1;
        private TextView month2;
        private TextView collect1;
        private TextView collect2;
        private RelativeLayout rightLayout;
        private LinearLayout contentLayout;
        private RelativeLayout leftLayout;

        public CategoryHolder(View itemView) {
            this.image1 = (SquareImageView) itemView.findViewById(R.id.imgvContent1);
            this.day1 = (TextView) itemView.findViewById(R.id.tvDay1);
            this.month1 = (TextView) itemView.findViewById(R.id.tvMonth1);
            this.collect1 = (TextView) itemView.findViewById(R.id.tvCollect1);
            this.image2 = (SquareImageView) itemView.findViewById(R.id.imgvContent2);
            this.day2 = (TextView) itemView.findViewById(R.id.tvDay2);
            this.month2 = (TextView) itemView.findViewById(R.id.tvMonth2);
            this.collect2 = (TextView) itemView.findViewById(R.id.tvCollect2);
            this.rightLayout = (RelativeLayout) itemView.findViewById(R.id.rltRight);
            this.leftLayout = (RelativeLayout) itemView.findViewById(R.id.rltLeft);
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.linContent);
        }
    }

    /**
     * the data item click listener
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * Index into categories, fixed when the row is bound.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Passes the category id and its full name as extras; both are read from the list at
            // click time, so they reflect its contents then.
            Intent intent = new Intent(context, NewGoodsDetailActivity.class);
            intent.putExtra("extras_cat_id", categories.get(position).cat_id);
            intent.putExtra("extras_title", categories.get(position).name);
            context.startActivity(intent);
        }

    }
}
