/*
 * Shows a user's message feed. For each row, the numeric message type decides which views are
 * visible, which name and avatar appear and which click listener is attached. Each listener opens
 * a screen for the message and then calls markAsRead, which sends a read request. When that
 * request succeeds, MarkReadCallback flags the item read, refreshes the list and lowers the shared
 * unread counter in CommunityEvents by one, never below zero. Row views are cached in a ViewHolder
 * stored as the row's tag.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserMessageBean;
import cn.evmerix.inman.e.CommunityEvents;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.BaseSquareImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserMessageAdapter2 extends BaseAdapter {

    /**
     * Public so callers can fill or replace it; getCount treats null as empty, and rows refresh
     * after notifyDataSetChanged.
     */
    public List<UserMessageBean> messages = new ArrayList<UserMessageBean>();
    /**
     * Package-private so the click listeners can start activities with it.
     */
    Context context;

    public UserMessageAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.listitem_user_message, null);
        }

        // The holder is fetched once per row, so every type branch below works on the same cached
        // views.
        ViewHolder views = getViewHolder(v);
        UserMessageBean message = messages.get(position);
        // Only types 1 to 4 set the name, avatar, visibility and handler; for any other type a
        // recycled row keeps what it last showed, and only the time and unread tip change. Type 2
        // shows the content text with the assistant name and avatar, and tapping opens the
        // article.
        if (message.type == 2) {
            views.photoView.setVisibility(View.GONE);
            views.titleView.setVisibility(View.GONE);
            views.statusView.setVisibility(View.GONE);
            views.nameView.setText("小助手");
            views.avatarView.setImageResource(R.drawable.ic_avatar_inman_message);
            views.contentView.setText(message.content);
            views.contentLayout.setOnClickListener(new ArticleClickListener2(this, message, position));
        } else if (message.type == 1) {
            views.photoView.setVisibility(View.GONE);
            views.titleView.setVisibility(View.VISIBLE);
            views.statusView.setVisibility(View.VISIBLE);
            views.nameView.setText("小助手");
            views.avatarView.setImageResource(R.drawable.ic_avatar_inman_message);
            views.contentView.setText(message.answer);
            views.titleView.setText(wrapTitle(message.article_title));
            // A recycled row may still hold a TitleClickListener from a type-3 message, which also
            // made the title clickable; turning that off keeps taps on the title from triggering
            // it.
            views.titleView.setClickable(false);
            views.contentLayout.setOnClickListener(new AnswerClickListener(this, message, position));
        } else if (message.type == 3) {
            views.photoView.setVisibility(View.GONE);
            views.titleView.setVisibility(View.VISIBLE);
            views.statusView.setVisibility(View.VISIBLE);
            views.nameView.setText(message.user_name);
            ImageLoaderHelper.display(message.user_avatar, views.avatarView);
            views.contentView.setText(message.answer);
            views.titleView.setText(wrapTitle(message.article_title));
            // A reply to the user's comment opens that comment; its title opens the article.
            views.titleView.setOnClickListener(new TitleClickListener(this, message, position));
            // Taps on the rest of the row go to MessageCommentClickListener with the same message
            // and position.
            views.contentLayout.setOnClickListener(new MessageCommentClickListener(this, message, position));
        } else if (message.type == 4) {
            views.photoView.setVisibility(View.VISIBLE);
            views.titleView.setVisibility(View.GONE);
            views.statusView.setVisibility(View.VISIBLE);
            views.nameView.setText(message.user_name);
            ImageLoaderHelper.display(message.user_avatar, views.avatarView);
            ImageLoaderHelper.displayWithListener(message.image, views.photoView, new
                    ImageLoaderHelper.ColorPlaceholderListener());
            views.contentView.setText(message.answer);
            views.contentLayout.setOnClickListener(new ClothesClickListener(this, message, position));
        }
        // The time and unread tip are set after the branches, so they update for every type.
        views.timeView.setText(message.time_desc);
        // The tip shows while is_read is false; MarkReadCallback sets the flag and refreshes the
        // list, which hides it.
        if (message.is_read) {
            views.unreadTip.setVisibility(View.GONE);
        } else {
            views.unreadTip.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private String wrapTitle(String title) {
        // Marks the title as a hashtag; "Spring" becomes "#Spring#", and a null title gives
        // "#null#".
        return "#" + title + "#";
    }

    /**
     * The holder is created once per inflated row and kept in its tag; a view whose tag holds
     * anything else would fail the cast.
     */
    private ViewHolder getViewHolder(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    /**
     * The position is stored in the callback and used again when the response arrives, so it
     * indexes messages at that later time.
     */
    void markAsRead(int position) {
        ApiRequests.markMessageRead(context, messages.get(position).message_id, new
                MarkReadCallback(context, position));
    }

    /**
     * A non-static inner class, so onDo can reach the adapter's messages and notifyDataSetChanged.
     */
    class MarkReadCallback extends ApiCallback {

        int position;

        public MarkReadCallback(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onDo(JSONObject responseDataJson) {
            super.onDo(responseDataJson);
            messages.get(position).is_read = true;
            notifyDataSetChanged();

            // A count of 3 becomes 2, and 0 stays 0, so this never pushes the shared counter
            // negative.
            int count = CommunityEvents.getUserMessageCount();
            CommunityEvents.setUserMessageCount(count > 0 ? --count : count);
        }
    }

    /**
     * Holds the child views found once per inflated row, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {

        private RelativeLayout contentLayout;
        private CircleImageView avatarView;
        private TextView nameView;
        private ImageView unreadTip;
        private TextView statusView;
        private BaseSquareImageView photoView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public ViewHolder(View v) {
            contentLayout = (RelativeLayout) v.findViewById(R.id.linContent);
            avatarView = (CircleImageView) v.findViewById(R.id.avatar);
            unreadTip = (ImageView) v.findViewById(R.id.unReadTips);
            nameView = (TextView) v.findViewById(R.id.name);
            statusView = (TextView) v.findViewById(R.id.status);
            photoView = (BaseSquareImageView) v.findViewById(R.id.photo);
            titleView = (TextView) v.findViewById(R.id.title);
            contentView = (TextView) v.findViewById(R.id.content);
            timeView = (TextView) v.findViewById(R.id.time);
        }
    }
}
