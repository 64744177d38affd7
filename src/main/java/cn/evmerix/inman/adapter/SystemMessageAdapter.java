/*
 * Binds system messages to list rows that show a time description, an optional article title, a
 * comment reply and the comment content. Each text part is shown only when it is non-blank after
 * trimming, and is hidden with GONE otherwise, which also clears leftovers on recycled rows. A
 * shown title is wrapped in # marks and opens its article through ArticleClickListener.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    public List<SystemMessageBean> messages;
    /**
     * Package-private so ArticleClickListener can start the article screen with it.
     */
    Context context;

    public SystemMessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for new rows; recycled rows reuse convertView and the holder in its
            // tag.
            convertView = View.inflate(context, R.layout.listitem_system_message, null);
        }
        SystemMessageViewHolder holder = getViewHolder(convertView);
        SystemMessageBean bean = messages.get(position);

        holder.timeText.setText(bean.time_desc);

        // 标题
        String title = bean.getArticle_title();
        // The title, reply and content getters must not return null, because trim() is called on
        // each; text made only of spaces counts as empty. Example: "Spring" is shown as "#Spring#"
        // and becomes clickable.
        if (title.trim().length() > 0) {
            holder.titleText.setText("#" + title + "#");
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setClickable(true);
            holder.titleText.setOnClickListener(new ArticleClickListener(this, bean));
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.titleText.setClickable(false);
        }

        // 评论回复
        String answer = bean.getComment_answer();
        // Reply and content use the same blank check as the title but get no click handling.
        if (answer.trim().length() > 0) {
            holder.answerText.setVisibility(View.VISIBLE);
            holder.answerText.setText(answer);
        } else {
            holder.answerText.setVisibility(View.GONE);
        }

        // 评论内容
        String content = bean.getComment_content();
        if (content.trim().length() > 0) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The tag must be empty or hold a SystemMessageViewHolder, or the cast fails.
     */
    private SystemMessageViewHolder getViewHolder(View view) {
        SystemMessageViewHolder holder = (SystemMessageViewHolder) view.getTag();
        if (null == holder) {
            holder = new SystemMessageViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class SystemMessageViewHolder {
        public ImageView avatarImage;
        public TextView nameText, timeText, titleText, answerText, contentText;

        public SystemMessageViewHolder(View view) {
            avatarImage = (ImageView) view.findViewById(R.id.imgvAvatar);
            nameText = (TextView) view.findViewById(R.id.tvName);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            titleText = (TextView) view.findViewById(R.id.tvTitle);
            answerText = (TextView) view.findViewById(R.id.tvCommentAnswer);
            contentText = (TextView) view.findViewById(R.id.tvCommentContent);
        }
    }
}
