/*
 * Binds a user's activity feed to list rows: a day and month header on first-of-group items, a
 * clock time, a status line that depends on the item's type, the text content and an optional
 * photo grid. The type, 1 to 4, chooses the wording and which screen a tap on the content area
 * opens. Photos feed a reused PhotoAdapter in the grid and, as LocalPhotoBean copies, the
 * full-size viewer. Holders are kept in view tags, so each bind resets what it changes.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.UserInformationBean;
import cn.evmerix.inman.ui.ArticleActivity;
import cn.evmerix.inman.ui.ShowClothesCollectionsDetailActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.view.ExpandableHeightGridView;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMessageAdapter extends BaseAdapter {
    /**
     * Package-private so PhotoItemClickListener can start the viewer with it; the inner listeners
     * use it too.
     */
    Context context;
    /**
     * getCount treats null as empty, but getItem and getView index the list directly.
     */
    public List<UserInformationBean.ActionList> actions;
    /**
     * Uses the default locale and time zone and produces strings such as "5-3-14:07" for 5 March
     * at 14:07, which getView splits on "-" into day, month and time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("d-M-HH:mm");

    public UserMessageAdapter(Context context) {
        this.context = context;
        actions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return actions == null ? 0 : actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_user_center_message, null);
        }
        UserInformationBean.ActionList action = actions.get(position);
        UserMessageViewHolder viewHolder = getViewHolder(convertView);

        // Made visible on every bind because a recycled row may have been left INVISIBLE by a
        // non-first item.
        viewHolder.timeArea.setVisibility(View.VISIBLE);

        // The timestamp is turned into milliseconds for Date by DensityUtils.timestampToMillis.
        String[] times = dateFormat.format(new Date(DensityUtils.timestampToMillis(action.timestamp))).split("-");
        // Only the first item of a group fills the day and month; other items hide the area with
        // INVISIBLE, which keeps its space in the layout. Example: "5-3-14:07" gives day "5" and
        // month "3月", and every item gets time "14:07".
        if (action.isFirst) {
            viewHolder.dayText.setText(times[0]);
            viewHolder.monthText.setText(times[1] + "月");
        } else {
            viewHolder.timeArea.setVisibility(View.INVISIBLE);
        }
        viewHolder.timeText.setText(times[2]);
        viewHolder.contentText.setText(action.content);

        // Types 1 and 2 open the article by reply_article_id as a string, and types 3 and 4 pass
        // the same field to the outfit detail screen. Any other type changes no status, title,
        // subtitle or listener, so a recycled row keeps those from its previous item.
        switch (action.type) {
            case 1:
                viewHolder.statusText.setText("评论了");
                viewHolder.titleText.setText("#" + action.reply_article_title + "#");
                viewHolder.subtitleText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.contentArea.setOnClickListener(new UserArticleClickListener(String.valueOf(action.reply_article_id)));
                break;
            case 2:
                viewHolder.statusText.setText("回复了");
                viewHolder.titleText.setText(action.reply_user_name);
                viewHolder.subtitleText.setText("#" + action.reply_article_title + "#");
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.contentArea.setOnClickListener(new UserArticleClickListener(String.valueOf(action.reply_article_id)));
                break;
            case 3:
                viewHolder.statusText.setText("在附近回复了");
                viewHolder.contentArea.setOnClickListener(new DetailClickListener(action.reply_article_id));
                viewHolder.titleText.setText(action.reply_user_name);
                viewHolder.subtitleText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.statusText.setText("在附近晒出了搭配");
                viewHolder.subtitleText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.contentArea.setOnClickListener(new DetailClickListener(action.reply_article_id));
                break;
        }

        viewHolder.photoGrid.setExpanded(true);
        // 晒分享的照片
        if (action.img_list != null && action.img_list.size() > 0) {
            viewHolder.photoGrid.setVisibility(View.VISIBLE);
            // A recycled row's grid already has an adapter, so its photo list is swapped and
            // notifyDataSetChanged rebinds the cells; only a row's first bind creates a
            // PhotoAdapter. The cast relies on this class setting nothing but a PhotoAdapter on
            // the grid.
            if (viewHolder.photoGrid.getAdapter() != null){
                ((PhotoAdapter) viewHolder.photoGrid.getAdapter()).photos = action.img_list;
                ((PhotoAdapter) viewHolder.photoGrid.getAdapter()).notifyDataSetChanged();
            }else{
                PhotoAdapter adapter = new PhotoAdapter(context,action.img_list);
                viewHolder.photoGrid.setAdapter(adapter);
            }
        } else {
            // Without photos the grid is hidden but keeps its adapter for later reuse.
            viewHolder.photoGrid.setVisibility(View.GONE);
        }

        // Maps each photo to a LocalPhotoBean with origin as localUrl and thumb as localThumbUrl.
        // A null list yields an empty list.
        List<LocalPhotoBean> photos = new ArrayList<>();
        if (action.img_list != null) {
            for (int i = 0; i < action.img_list.size(); i++) {
                LocalPhotoBean bean = new LocalPhotoBean();
                bean.localUrl = action.img_list.get(i).origin;
                bean.localThumbUrl = action.img_list.get(i).thumb;
                photos.add(bean);
            }
        }

        // A new listener is set on every bind, so taps send this item's photos and not those of
        // the row's previous item.
        viewHolder.photoGrid.setOnItemClickListener(new PhotoItemClickListener(this, photos));

        return convertView;
    }

    /**
     * The tag must be empty or hold a UserMessageViewHolder, or the cast fails.
     */
    private UserMessageViewHolder getViewHolder(View view) {
        UserMessageViewHolder holder = (UserMessageViewHolder) view.getTag();
        if (null == holder) {
            holder = new UserMessageViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class UserMessageViewHolder {
        private RelativeLayout leftArea;
        private TextView dayText, monthText, timeText, statusText, titleText, subtitleText, contentText;
        private ExpandableHeightGridView photoGrid;
        private LinearLayout timeArea, contentArea;

        public UserMessageViewHolder(View view) {
            leftArea = (RelativeLayout) view.findViewById(R.id.rel_center_left);
            dayText = (TextView) view.findViewById(R.id.day);
            monthText = (TextView) view.findViewById(R.id.month);
            timeText = (TextView) view.findViewById(R.id.time);
            statusText = (TextView) view.findViewById(R.id.status);
            titleText = (TextView) view.findViewById(R.id.title);
            subtitleText = (TextView) view.findViewById(R.id.seconditle);
            contentText = (TextView) view.findViewById(R.id.content);
            photoGrid = (ExpandableHeightGridView) view.findViewById(R.id.photo);
            timeArea = (LinearLayout) view.findViewById(R.id.timeArea);
            contentArea = (LinearLayout) view.findViewById(R.id.contentArea);
        }
    }

    /**
     * Sends the same viewer extras as PhotoItemClickListener, but for a single view with a fixed
     * start index.
     */
    class PhotoClickListener implements View.OnClickListener {
        private List<LocalPhotoBean> photos;
        private int position;

        PhotoClickListener(List<LocalPhotoBean> photos, int position) {
            this.photos = photos;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SeeBigImageActivity.class);
            intent.putExtra("extras_local_photo_bean", new Gson().toJson(photos));
            intent.putExtra("extras_local_position", position);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the "extras_artile_id" key that ArticleClickListener also sends.
     */
    class UserArticleClickListener implements View.OnClickListener {
        String id;

        UserArticleClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("extras_artile_id", id);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the "extras_id" key that ShowClothesClickListener also sends.
     */
    class DetailClickListener implements View.OnClickListener {
        String id;

        DetailClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ShowClothesCollectionsDetailActivity.class);
            intent.putExtra("extras_id", id);
            context.startActivity(intent);
        }
    }
}
