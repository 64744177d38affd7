/*
 * Binds shared-outfit entries to list rows. Each row shows a photo, the poster's avatar and name,
 * a location, a description, a comment count, a boutique badge and a half-step star rating, and
 * first-of-group entries also show a date and weekday header. Rows are recycled through a view
 * holder kept in the view tag, so each bind resets every view it may have changed before. Until
 * the first square photo view reports its size through OnSizeMeasuredListener, rows load
 * thumbnails; after that, they load origin images formatted to that size. Tapping a row's content
 * area opens the detail screen.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ShowClothesCollectionsListBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.view.BaseSquareImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowClothesCollectionsAdapter extends BaseAdapter {
    /**
     * ShowClothesClickListener reads this to build and start the detail intent.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * getCount treats a null list as empty, but getItem and getView index it directly, so it must
     * be non-null whenever the list asks for rows.
     */
    public List<ShowClothesCollectionsListBean> collections;
    /**
     * Null until the first photo view is measured, then set by OnSizeMeasuredListener. Nothing in
     * this class resets it, so every later bind takes the origin-image branch with these
     * dimensions.
     */
    Point imageSize;

    public ShowClothesCollectionsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        collections = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return collections == null ? 0 : collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the entry, when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means this row is new; otherwise the recycled view and its cached
        // holder are reused as they are.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_show_clothes_collections, null);
        // Reuses the holder stored in the view's tag and creates it on first use, so findViewById
        // runs once per inflated view.
        ShowClothesViewHolder viewHolder = getViewHolder(convertView);

        // 填充数据
        ShowClothesCollectionsListBean bean = collections.get(position);

        // 显示照片
        if (imageSize == null) viewHolder.photoImage.setOnMeasureListener(new OnSizeMeasuredListener(this));
        // The measure listener is attached only while imageSize is null, and when it fires it
        // fills imageSize. Until then the else branch loads the thumbnail URL, and rows already on
        // screen keep their thumbnail until they are bound again. Afterwards the origin URL is
        // passed to formatImageUrl with the measured size; for example, a view measured at 360 by
        // 360 passes 360 and 360.
        if (imageSize != null) {
            String url = OrderGoodsViews.formatImageUrl(collections.get(position).getImg_list().getOrigin(),
                    imageSize.x, imageSize.y);
            ImageLoaderHelper.displayWithListener(url, viewHolder.photoImage, new ImageLoaderHelper.ColorPlaceholderListener());
        } else
            ImageLoaderHelper.displayWithListener(collections.get(position).getImg_list().getThumb(),
                    viewHolder.photoImage, new ImageLoaderHelper.ColorPlaceholderListener());

        // 显示日期和星期
        if (bean.isFirst) {
            // Only entries flagged isFirst carry the date and weekday header.
            viewHolder.dateText.setText(bean.getDate_time());
            viewHolder.weekText.setText(bean.getWeek());

            // 显示日期和星期
            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.weekText.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the header's space. It must be set explicitly because a recycled row
            // may still show the header of an earlier first entry.
            viewHolder.dateText.setVisibility(View.GONE);
            viewHolder.weekText.setVisibility(View.GONE);
        }

        // 用户名
        viewHolder.nameText.setText(bean.getUser_name());

        // 评论数量
        viewHolder.commentCountText.setText(String.valueOf(bean.getComment_number()));

        // 地址
        viewHolder.addressText.setText(bean.getCity() + bean.getDistrict());

        // 描述
        viewHolder.descText.setText(bean.getDescription());

        // 监听事件
        viewHolder.contentArea.setOnClickListener(new ShowClothesClickListener(this, bean));

        // 是否精选
        if (bean.isIs_boutique()) {
            // The badge is set in both directions because of recycling, as with the header.
            viewHolder.hotImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotImage.setVisibility(View.GONE);
        }

        // 显示头像
        ImageLoaderHelper.display(bean.getUser_avatar(), viewHolder.avatarImage);

        // All five stars are hidden first so a row never keeps stars from its previous item, and
        // INVISIBLE keeps their space so the row does not shift with the rating. The chain below
        // shows stars only when the rating exactly equals a half step from 0.5 to 5; any other
        // value, such as 0 or 2.3, leaves all five hidden.
        viewHolder.starImage1.setVisibility(View.INVISIBLE);
        viewHolder.starImage2.setVisibility(View.INVISIBLE);
        viewHolder.starImage3.setVisibility(View.INVISIBLE);
        viewHolder.starImage4.setVisibility(View.INVISIBLE);
        viewHolder.starImage5.setVisibility(View.INVISIBLE);
        //星星渲染
        if (bean.getStar_number() == 0.5) {
            // Every branch sets the drawable as well as the visibility of each star it shows,
            // because a recycled star may still hold a half-star drawable.
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star_half);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 1) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 1.5) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star_half);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 2) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 2.5) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage3.setImageResource(R.drawable.ic_near_star_half);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
            viewHolder.starImage3.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 3) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage3.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
            viewHolder.starImage3.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 3.5) {
            // Example: a rating of 3.5 shows stars 1 to 3 as full and star 4 as half, and star 5
            // stays hidden from the reset above.
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage3.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage4.setImageResource(R.drawable.ic_near_star_half);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
            viewHolder.starImage3.setVisibility(View.VISIBLE);
            viewHolder.starImage4.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 4) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage3.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage4.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
            viewHolder.starImage3.setVisibility(View.VISIBLE);
            viewHolder.starImage4.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 4.5) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage3.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage4.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage5.setImageResource(R.drawable.ic_near_star_half);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
            viewHolder.starImage3.setVisibility(View.VISIBLE);
            viewHolder.starImage4.setVisibility(View.VISIBLE);
            viewHolder.starImage5.setVisibility(View.VISIBLE);
        } else if (bean.getStar_number() == 5) {
            viewHolder.starImage1.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage2.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage3.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage4.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage5.setImageResource(R.drawable.ic_near_star);
            viewHolder.starImage1.setVisibility(View.VISIBLE);
            viewHolder.starImage2.setVisibility(View.VISIBLE);
            viewHolder.starImage3.setVisibility(View.VISIBLE);
            viewHolder.starImage4.setVisibility(View.VISIBLE);
            viewHolder.starImage5.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns the holder in the tag and creates and stores one when the tag is empty. The tag must
     * be empty or hold this holder type, or the cast fails.
     */
    private ShowClothesViewHolder getViewHolder(View view) {
        ShowClothesViewHolder holder = (ShowClothesViewHolder) view.getTag();
        if (null == holder) {
            holder = new ShowClothesViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ShowClothesViewHolder {
        private TextView weekText, dateText;
        private CircleImageView avatarImage;
        private BaseSquareImageView photoImage;
        private TextView nameText, addressText, descText, commentCountText;
        private ImageView starImage1, starImage2, starImage3, starImage4, starImage5, hotImage;
        private RelativeLayout contentArea;

        /**
         * The ids must exist in list_item_show_clothes_collections with the cast types, or the
         * cast fails or later calls on a missing view fail.
         */
        public ShowClothesViewHolder(View view) {
            weekText = (TextView) view.findViewById(R.id.week);
            dateText = (TextView) view.findViewById(R.id.date);
            avatarImage = (CircleImageView) view.findViewById(R.id.avatar);
            nameText = (TextView) view.findViewById(R.id.name);
            addressText = (TextView) view.findViewById(R.id.address);
            photoImage = (BaseSquareImageView) view.findViewById(R.id.photo);
            descText = (TextView) view.findViewById(R.id.desc);
            commentCountText = (TextView) view.findViewById(R.id.conmmentCount);
            contentArea = (RelativeLayout) view.findViewById(R.id.contentArea);
            starImage1 = (ImageView) view.findViewById(R.id.star1);
            starImage2 = (ImageView) view.findViewById(R.id.star2);
            starImage3 = (ImageView) view.findViewById(R.id.star3);
            starImage4 = (ImageView) view.findViewById(R.id.star4);
            starImage5 = (ImageView) view.findViewById(R.id.star5);
            hotImage = (ImageView) view.findViewById(R.id.hot);
        }
    }
}
