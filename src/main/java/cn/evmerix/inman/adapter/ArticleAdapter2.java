/*
 * Binds a list of article rows, each showing an image, title, date, summary, like count, comment
 * count and an optional badge. getView inflates a row only when no recycled view is offered and
 * caches its child views in a ViewHolder stored as the view's tag. It then cancels any image load
 * still running on that row and starts a new one. The load uses a URL sized from a dimension read
 * once in the constructor. A single listener shared by all rows sets center-crop scaling once each
 * image arrives.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ArticleBean;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.OrderGoodsViews;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleAdapter2 extends BaseAdapter {

    /**
     * Public backing list read by position in getCount, getItem and getView, so the count and the
     * rows drawn always come from whatever this list holds at the time.
     */
    public List<ArticleBean> articles = new ArrayList<ArticleBean>();
    public int selectedIndex = -1;
    LayoutInflater inflater;
    Context context;
    /**
     * One instance serves every row, which works because it acts only on the view passed into each
     * callback.
     */
    CenterCropImageListener imageListener = new CenterCropImageListener();
    private int imageSize;
    /**
     * Month and day without leading zeros, so month 3, day 7 prints as "3-7"; the same formatter
     * is reused for every row.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("M-d");

    public ArticleAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        Logger.info("mContext.getResources().getDimension(R.dimen.broadcast_width):" + context.getResources().getDimension(R.dimen.broadcast_width));
        // The dimension is in pixels and the cast truncates it, so 120.5 becomes 120; the same
        // value is later requested as both width and height of the image.
        imageSize = (int) context.getResources().getDimension(R.dimen.broadcast_width);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it follows the row's place in the list rather than
        // the article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the list offers no view to recycle; otherwise the old
        // view is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_community_broacast, null);
        }
        ArticleBean item = articles.get(position);
        ViewHolder holder = getViewHolder(convertView);
        // A recycled ImageView may still have a load running for an earlier row; cancelling it
        // keeps a late image from landing over this row.
        if (holder.banner != null) {
            ImageLoader.getInstance().cancelDisplayTask(holder.banner);
        }

        // Asks for a square image of imageSize by imageSize pixels through the URL helper.
        String imgUrl = OrderGoodsViews.formatImageUrl(item.img, imageSize, imageSize);
        String title = item.title;
        long date = item.date_timestamp;
        String summary = item.summary;
        int praise = item.praise_num;
        int commet = item.comment_num;

        ImageLoaderHelper.displayWithListener(imgUrl, holder.banner, imageListener);
        holder.title.setText(title);
        holder.comment.setText(String.valueOf(commet));
        // The stored timestamp goes through the conversion helper to milliseconds before Date and
        // the "M-d" format are applied.
        holder.time.setText(dateFormat.format(new Date(DensityUtils.timestampToMillis(item.date_timestamp))));
        holder.summary.setText(summary);
        holder.praise.setText(String.valueOf(praise));
        // The top flag is checked first, so an item marked both top and hot shows only the top
        // icon.
        if (item.is_top) {
            holder.hotBadge.setVisibility(View.VISIBLE);
            holder.hotBadge.setImageResource(R.drawable.ic_community_top);
        } else if (item.is_hot) {
            holder.hotBadge.setVisibility(View.VISIBLE);
            holder.hotBadge.setImageResource(R.drawable.ic_community_hot);
        } else {
            // GONE must be set here because a recycled row may still show the badge from its
            // previous item.
            holder.hotBadge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The first bind of a view builds the holder and stores it in the tag; later binds reuse it
     * and skip the findViewById lookups.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {
        private ImageView banner;
        private ImageView hotBadge;
        private TextView title;
        private TextView time;
        private TextView summary;
        private TextView praise;
        private TextView comment;

        public ViewHolder(View convertView) {
            banner = (ImageView) convertView.findViewById(R.id.imgvBanner);
            hotBadge = (ImageView) convertView.findViewById(R.id.imgvHot);
            title = (TextView) convertView.findViewById(R.id.tvTitle);
            time = (TextView) convertView.findViewById(R.id.tvTime);
            summary = (TextView) convertView.findViewById(R.id.tvSummary);
            praise = (TextView) convertView.findViewById(R.id.tvLike);
            comment = (TextView) convertView.findViewById(R.id.tvComment);
        }
    }

    /**
     * Adds center-crop scaling to the shared loading behaviour once a bitmap is delivered.
     */
    class CenterCropImageListener extends ImageLoaderHelper.AnimationLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The superclass runs first, so its handling of the loaded image happens before the
            // scale type changes.
            super.onLoadingComplete(imageUri, view, loadedImage);
            // The cast holds because this listener is only passed to loads whose target is an
            // ImageView.
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
