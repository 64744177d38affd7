/*
 * Binds a list of articles to rows inflated from listitem_party, showing banner image, title,
 * date, summary, integral, like and comment counts, plus an icon for pinned or hot articles. Row
 * views are reused, and their child views are looked up once and cached in a holder kept in the
 * view's tag. Each bind first cancels any image still loading into the recycled banner, then
 * starts a new load through one shared listener that switches the banner to FIT_XY when the bitmap
 * arrives. Callers fill the public articles list directly; it starts empty, so the count is zero
 * until then.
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
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.view.BannerImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, so every position passed in must be below
     * its size.
     */
    public List<ArticleBean> articles;
    Context context;
    LayoutInflater inflater;
    public int selectedPosition = -1;
    public boolean isLoading = false;

    /**
     * A single instance serves every row because it keeps no per-row fields; the target view
     * arrives as a callback argument.
     */
    ScaleImageLoadListener imageListener = new ScaleImageLoadListener();
    /**
     * Shows month and day only, so a date of March 7 renders as "03-07" and the year and time are
     * dropped.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    public ArticleAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<ArticleBean>();
        inflater = LayoutInflater.from(this.context);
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
        // The id is just the position, so ids change whenever the list is reordered or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null root, so layout_ attributes on the layout's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.listitem_party, null);
            Logger.info("view isnull");
            Logger.info("position:" + position);
        }
        ArticleBean bean = articles.get(position);
        // Fetches the cached holder, or builds and tags one the first time this view is seen.
        ArticleViewHolder viewHolder = getViewHolder(convertView);
        if (viewHolder.bannerView != null) {
            // A recycled row may still have a load running for its previous article; cancelling it
            // keeps that older image from landing on this row after the new one is requested.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.bannerView);
        }
        String img = bean.img;
        String title = bean.title;
        long date_timestamp = bean.date_timestamp;
        String summary = bean.summary;
        int integral = bean.integral;
        int praise_num = bean.praise_num;
        int comment_num = bean.comment_num;
        ImageLoaderHelper.displayWithListener(bean.img, viewHolder.bannerView, imageListener);
        viewHolder.titleView.setText(title);
        viewHolder.commentView.setText(String.valueOf(comment_num));
        // timestampToMillis turns date_timestamp into the millisecond value Date expects before it
        // is formatted.
        viewHolder.timeView.setText(dateFormat.format(new Date(DensityUtils.timestampToMillis(bean.date_timestamp))));
        viewHolder.summaryView.setText(summary);
        viewHolder.integralView.setText(String.valueOf(integral));
        viewHolder.likeView.setText(String.valueOf(praise_num));
        // Pinned is checked first, so an article flagged both pinned and hot shows only the pinned
        // icon.
        if (bean.is_top) {// 置顶
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.ic_community_top);
        } else if (bean.is_hot) {// 精华
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.ic_community_hot);
        } else {
            // GONE must be set explicitly because a recycled row may still show the icon from an
            // earlier pinned or hot article.
            viewHolder.typeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private ArticleViewHolder getViewHolder(View convertView) {
        ArticleViewHolder holder = (ArticleViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ArticleViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private class ArticleViewHolder {
        private BannerImageView bannerView;
        private ImageView typeIcon;
        private TextView titleView;
        private TextView timeView;

        private TextView summaryView;
        private TextView integralView;
        private TextView likeView;
        private TextView commentView;

        public ArticleViewHolder(View convertView) {
            bannerView = (BannerImageView) convertView.findViewById(R.id.imgvBanner);
            typeIcon = (ImageView) convertView.findViewById(R.id.imgvType);
            titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            summaryView = (TextView) convertView.findViewById(R.id.tvSummary);
            integralView = (TextView) convertView.findViewById(R.id.tvIntegral);
            likeView = (TextView) convertView.findViewById(R.id.tvLike);
            commentView = (TextView) convertView.findViewById(R.id.tvComment);
        }
    }

    /**
     * Keeps the base listener's handling through the super call, then stretches the loaded bitmap
     * to fill the banner's bounds, ignoring its aspect ratio.
     */
    class ScaleImageLoadListener extends ImageLoaderHelper.AnimationLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }
}
