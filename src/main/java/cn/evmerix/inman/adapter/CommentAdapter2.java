/*
 * Binds a list of article comments into list rows: the author, points, floor label, text, up to
 * three photos, the names of users who liked it and its replies, with taps routed through
 * CommentActionListener. getView reuses inflated rows through a ViewHolder kept in the view tag,
 * and builds clickable styled text with the span helpers and the ReplySpan and UserNameSpan
 * classes. The small listener classes in this package capture the bound comment and row position
 * and call back into the adapter's commentListener. selfPosition and focusedPosition are read only
 * inside getView, so a change to them shows only once rows are rebound.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ArticleCommentBean;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.UserHomeActivity;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.SquareImageView;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends BaseAdapter {

    /**
     * Backing list, read by getView and, at tap time, by AvatarClickListener; it starts empty and
     * is public, so changes to it show only after the rows are rebound.
     */
    public List<ArticleCommentBean> comments;
    private Context mContext;
    /**
     * Package-visible so the separate listener classes can reach it through their adapter
     * reference.
     */
    CommentActionListener commentListener;
    /**
     * Row that shows the operate area (like, comment and, for the comment's own author, delete) in
     * place of the plain like button; -1 matches no row, since positions start at 0.
     */
    public int selfPosition = -1;
    /**
     * Row whose comment button gets the green icon; -1 highlights none.
     */
    public int focusedPosition = -1;
    /**
     * Like icons shared by all rows, with bounds set once in the constructor, because
     * setCompoundDrawables draws nothing for a drawable that has no bounds.
     */
    private Drawable likeGreenIcon;
    private Drawable likeBrownIcon;
    private Drawable likeWhiteIcon;

    /**
     * Callbacks supplied by the host; each passes the row position so the host can find the
     * comment in comments.
     */
    public interface CommentActionListener {
        public void onReplyClick(long commentId, String userName, int position);

        public void onCommentClick(int position);

        public void onReplyUserClick(String userName, String userId, long commentId, int position);

        public void onPraiseClick(long commentId, int position);

        public void onLikeClick(long commentId, int position);


        public void onDeleteClick(long commentId, int position);
    }

    /**
     * Loads the three like icons once and sizes each to its intrinsic width and height so every
     * row can reuse them.
     */
    public CommentAdapter2(Context context, CommentActionListener listener) {
        mContext = context;
        commentListener = listener;
        comments = new ArrayList<>();

        likeWhiteIcon = mContext.getResources().getDrawable(R.drawable.ic_party_like_white);
        likeWhiteIcon.setBounds(0, 0, likeWhiteIcon.getIntrinsicWidth(), likeWhiteIcon.getIntrinsicHeight());
        likeBrownIcon = mContext.getResources().getDrawable(R.drawable.ic_party_like_brown);
        likeBrownIcon.setBounds(0, 0, likeBrownIcon.getIntrinsicWidth(), likeBrownIcon.getIntrinsicHeight());
        likeGreenIcon = mContext.getResources().getDrawable(R.drawable.ic_like_green_small);
        likeGreenIcon.setBounds(0, 0, likeGreenIcon.getIntrinsicWidth(), likeGreenIcon.getIntrinsicHeight());
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list so the list shows no rows instead of failing.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids shift when comments are inserted or removed.
        return position;
    }

    /**
     * Rebinds every part of the row on each call, since a recycled view still holds the previous
     * comment's visibility, listeners and text; each branch therefore sets both the shown and the
     * hidden state.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates only when there is no view to recycle; the holder is then created and stored by
        // getViewHolder.
        if (view == null) {
            view = View.inflate(mContext, R.layout.listitem_article_comment, null);
        }

        final ArticleCommentBean bean = comments.get(position);
        ViewHolder holder = getViewHolder(view);

        if (bean.is_bind) {
            holder.bindPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            holder.bindPhoneIcon.setVisibility(View.GONE);
        }

        // Cancels image loads still pending on a recycled row so a late result for the earlier
        // comment does not land in these views.
        if (holder.avatarImage != null) {
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
            ImageLoader.getInstance().cancelDisplayTask(holder.picture1);
            ImageLoader.getInstance().cancelDisplayTask(holder.picture2);
            ImageLoader.getInstance().cancelDisplayTask(holder.picture3);
        }

        // Zero points leaves the label INVISIBLE, so it keeps its space; otherwise the value is
        // shown with the small icon, in green when positive and red when negative, e.g. -5 shows
        // "-5" in red.
        if (bean.integral != 0) {
            holder.integralText.setVisibility(View.VISIBLE);
            if (bean.integral > 0) {
                holder.integralText.setText(String.valueOf(bean.integral));

                Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.ic_integral_green_small);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                holder.integralText.setCompoundDrawables(leftIcon, null, null, null);
                holder.integralText.setTextColor(mContext.getResources().getColor(R.color.green1));
            } else {
                holder.integralText.setText(String.valueOf(bean.integral));

                Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.ic_integral_green_small);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                holder.integralText.setCompoundDrawables(leftIcon, null, null, null);
                holder.integralText.setTextColor(mContext.getResources().getColor(R.color.red1));
            }
        } else {
            holder.integralText.setVisibility(View.INVISIBLE);
        }

        ImageLoaderHelper.display(bean.user_avatar, holder.avatarImage);

        //照片
        ImageView[] imgViews = new ImageView[3];
        imgViews[0] = holder.picture1;
        imgViews[1] = holder.picture2;
        imgViews[2] = holder.picture3;

        // Builds the full-size and thumbnail URL pairs for the photo viewer; every slot's listener
        // gets this same list plus its own index.
        List<LocalPhotoBean> localPhotoList = new ArrayList<>();
        for (int i = 0; i < bean.img_list.size(); i++) {
            LocalPhotoBean localPhotoBean = new LocalPhotoBean();
            localPhotoBean.localUrl = bean.img_list.get(i).origin;
            localPhotoBean.localThumbUrl = bean.img_list.get(i).thumb;
            localPhotoList.add(localPhotoBean);
        }

        //如果没有照片，隐藏
        if (bean.img_list != null && bean.img_list.size() <= 0) {
            holder.imageLayout.setVisibility(View.GONE);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            // Fills slots 0 to 2: a slot with a photo is shown with its thumbnail and a click
            // handler, and an empty slot is made INVISIBLE with its handler cleared; e.g. two
            // photos show slots 0 and 1 and keep slot 2's space.
            for (int index = 0; index < imgViews.length; index++) {
                if (index < bean.img_list.size() && bean.img_list.get(index) != null) {
                    imgViews[index].setVisibility(View.VISIBLE);
                    imgViews[index].setOnClickListener(new PhotoClickListener(localPhotoList, index));
                    //显示图片
                    ImageLoaderHelper.displayWithAnimation(bean.img_list.get(index).thumb, imgViews[index]);
                } else {
                    imgViews[index].setVisibility(View.INVISIBLE);
                    imgViews[index].setOnClickListener(null);
                }
            }
        }

        //姓名
        holder.nameButton.setText(bean.user_name.toString().trim());
        //评论内容
        holder.contentText.setText(bean.content);
        //楼层号+发吧时间
        if (bean.floors == 1) {
            // Floors 1 to 3 use fixed words in place of a number.
            holder.timeText.setText("沙发" + "    " + bean.time_desc);
        } else if (bean.floors == 2) {
            holder.timeText.setText("板凳" + "    " + bean.time_desc);
        } else if (bean.floors == 3) {
            holder.timeText.setText("地板" + "    " + bean.time_desc);
        } else {
            // Other floors show the number followed by 楼, e.g. floor 7 gives "7楼", four spaces,
            // then time_desc.
            holder.timeText.setText(bean.floors + "楼" + "    " + bean.time_desc);
        }
        // The visibility set here is later overridden by the check on the reply and like lists.
        if (bean.is_answer) {
            holder.replyContainer.setVisibility(View.VISIBLE);
        } else {
            holder.replyContainer.setVisibility(View.GONE);
        }
        //等级
        if (bean.user_rank > 0) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            UserManager.setSmallVipIcon(holder.vipIcon, bean.user_rank);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        //音悦人标志
        if (bean.is_yinyuejia) {
            holder.inmanerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.inmanerIcon.setVisibility(View.GONE);
        }
        //设置评论背景布局
        if (position < comments.size() - 1) {
            // Every row but the last uses the middle background and a divider, and the last uses
            // the bottom background with no divider, so a row's look depends on the list size.
            holder.contentLayout.setBackgroundResource(R.drawable.bg_article_detail_midle);
            holder.dividerImage.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_article_detail_bottom);
            holder.dividerImage.setVisibility(View.GONE);
        }

        //头像
        holder.avatarImage.setOnClickListener(new AvatarClickListener(position));

        // Starts the like line with the green like icon as an image span; setText must come before
        // the appends so a recycled row's old names are cleared.
        CharSequence likeIconText = TextUtils.concat(createIconSpan(R.drawable.ic_like_green_small));
        holder.likeText.setText(likeIconText);
        if (bean.praise_list.size() > 0) {
            holder.replyContainer.setVisibility(View.VISIBLE);
            holder.likeText.setVisibility(View.VISIBLE);

            holder.likeDivider.setVisibility(View.VISIBLE);

            //点赞的名字
            holder.likeText.append(" ");
            // Appends each liker's name as a link to their home page, separated by full-width
            // commas, e.g. three likers give A，B，C after the icon and a space.
            for (int index = 0; index < bean.praise_list.size(); index++) {
                holder.likeText.append(createUserLinkSpan(bean.praise_list.get(index).user_name, bean.praise_list.get(index).user_id));
                if (index < bean.praise_list.size() - 1) {
                    holder.likeText.append("，");
                }
            }

            // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
            holder.likeText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.likeText.setVisibility(View.GONE);
        }
        // The divider under the likes shows only when the comment has both likes and replies; this
        // block overrides the VISIBLE set above.
        if (bean.praise_list.size() <= 0) {
            // 没有人赞的话
            holder.likeDivider.setVisibility(View.GONE);
        } else {
            if (bean.reply_list.size() <= 0) {
                // 没有评论的话要把下方分割线也隐藏
                holder.likeDivider.setVisibility(View.GONE);
            } else {
                // 有人赞也有人评论的时候才显示分割线
                holder.likeDivider.setVisibility(View.VISIBLE);
            }
        }

        //留言
        RelativeLayout.LayoutParams replyContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the reply views from the previous binding before adding one TextView per reply.
        holder.replyContentLayout.removeAllViews();
        Logger.info("bean.reply_list.size():" + bean.reply_list.size());
        if (bean.reply_list.size() > 0) {
            holder.replyContentLayout.setVisibility(View.VISIBLE);
            for (int index = 0; index < bean.reply_list.size(); index++) {
                TextView reply = createReplyView(bean.comment_id, bean.reply_list.get(index), position);
                holder.replyContentLayout.addView(reply, replyContentParams);
            }
        } else {
            holder.replyContentLayout.setVisibility(View.GONE);
        }


        // 判断是否有回复或点赞
        if (bean.reply_list.size() <= 0 && bean.praise_list.size() <= 0) {
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.VISIBLE);
        }

        //点赞的numb
        holder.likeButton.setText(String.valueOf(bean.praise_number));
        //点赞
        LikeClickListener likeListener = new LikeClickListener(this, bean, position);
        holder.likeButton.setOnClickListener(likeListener);
        // A comment liked by the user gets the green icon and green-blue text on both buttons;
        // otherwise the plain like button is brown and the operate-area button white.
        if (bean.is_praise) {
            holder.sendLikeButton.setCompoundDrawables(likeGreenIcon, null, null, null);
            holder.sendLikeButton.setCompoundDrawablePadding(2);
            holder.likeButton.setCompoundDrawables(likeGreenIcon, null, null, null);
            holder.sendLikeButton.setCompoundDrawablePadding(4);
            holder.likeButton.setTextColor(mContext.getResources().getColor(R.color.green_blue));
            holder.sendLikeButton.setTextColor(mContext.getResources().getColor(R.color.green_blue));
        } else {
            holder.sendLikeButton.setCompoundDrawables(likeWhiteIcon, null, null, null);
            holder.sendLikeButton.setCompoundDrawablePadding(2);
            holder.likeButton.setCompoundDrawables(likeBrownIcon, null, null, null);
            holder.sendLikeButton.setCompoundDrawablePadding(4);
            holder.likeButton.setTextColor(mContext.getResources().getColor(R.color.brown_summary));
            holder.sendLikeButton.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // Only the row at selfPosition swaps the plain like button for the operate area; its
        // delete button appears only when a user is signed in and wrote this comment.
        if (position == selfPosition) {
            holder.likeButton.setVisibility(View.GONE);
            holder.operateLayout.setVisibility(View.VISIBLE);
            // The operate-area like button shows the count too, since the plain like button is
            // hidden on this row.
            holder.sendLikeButton.setText(String.valueOf(bean.praise_number));
            PraiseClickListener praiseListener = new PraiseClickListener(this, bean, position);
            holder.sendLikeButton.setOnClickListener(praiseListener);
            UserBean user = UserManager.getUser();
            if (user != null && user.user_id.equals(bean.user_id)) {
                holder.sendDeleteButton.setVisibility(View.VISIBLE);
                holder.deleteDivider.setVisibility(View.VISIBLE);
                DeleteClickListener2 deleteListener = new DeleteClickListener2(this, bean, position);
                holder.sendDeleteButton.setOnClickListener(deleteListener);
            } else {
                holder.sendDeleteButton.setVisibility(View.GONE);
                holder.deleteDivider.setVisibility(View.GONE);
            }
            // 评论按钮
            ReplyClickListener replyListener = new ReplyClickListener(this, bean, position);
            holder.sendCommentButton.setOnClickListener(replyListener);
        } else {
            // Every other row hides the operate area again, undoing what a recycled view may still
            // show from the selfPosition row.
            holder.operateLayout.setVisibility(View.GONE);
            holder.likeButton.setVisibility(View.VISIBLE);
        }
        //评论
        CommentClickListener commentListener = new CommentClickListener(this, position);
        holder.commentButton.setOnClickListener(commentListener);
        if (position == focusedPosition) {
            holder.commentButton.setImageResource(R.drawable.ic_party_comment_green);
        } else {
            holder.commentButton.setImageResource(R.drawable.ic_party_comment_brown);
        }

        return view;
    }

    /**
     * 回复view
     */
    private TextView createReplyView(long commentId, ArticleCommentBean.ReplyList reply, int position) {
        // Builds one reply line from spans: the replier's name, then for a directed reply the word
        // 回复 and the target's name, then a full-width colon and the content.
        TextView textView = new TextView(mContext);
        int colorRes = -1;
        // Replies whose user_id is "-1" get green text and all others brown; createNameSpan also
        // makes no profile link for that id.
        if ("-1".equals(reply.user_id)) {
            colorRes = R.color.green1;
        } else {
            colorRes = R.color.brown2;
        }
        // A non-empty to_user_id marks a reply to a specific user, e.g. "A回复B：text"; otherwise the
        // line reads "A：text".
        if (!TextUtils.isEmpty(reply.to_user_id)) {
            textView.append(createNameSpan(reply.user_name, commentId, reply.user_id, reply.user_name, R.color.green1, position));
            textView.append(createReplySpan("回复", commentId, reply.user_id, reply.user_name, position, colorRes));
            textView.append(createNameSpan(reply.to_user_name, commentId, reply.to_user_id, reply.to_user_name, R.color.green1, position));
            textView.append(createReplySpan("：" + reply.content, commentId, reply.user_id, reply.user_name, position, colorRes));
        } else {
            textView.append(createNameSpan(reply.user_name, commentId, reply.user_id, reply.user_name, R.color.green1, position));
            textView.append(createReplySpan("：" + reply.content, commentId, reply.user_id, reply.user_name, position, colorRes));
        }
        // Needed so both the name links and the reply spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLineSpacing(0, 1.2f);
        return textView;
    }

    private SpannableString createIconSpan(int resId) {
        // The one character is covered by the image span over range 0 to 1, so only the
        // bottom-aligned drawable is drawn.
        SpannableString spannableString = new SpannableString("0");

        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString createReplySpan(CharSequence text, long commentId, String toUserId, String toUserName, int position, int colorRes) {
        // Colors the whole text and makes all of it tappable, each tap going to onReplyUserClick.
        SpannableString replySpan = new SpannableString(text);
        replySpan.setSpan(new ReplySpan(commentId, toUserId, toUserName, position), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        replySpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return replySpan;
    }

    private SpannableString createNameSpan(CharSequence text, long commentId, String toUserId, String toUserName, int colorRes, int position) {
        // Always colors the name, but links it to the user's home page only when the id is
        // non-empty and not "-1".
        SpannableString nameSpan = new SpannableString(text);
        nameSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(toUserId) && !"-1".equals(toUserId)) {
            nameSpan.setSpan(new UserNameSpan(toUserId), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return nameSpan;
    }

    private SpannableString createUserLinkSpan(CharSequence text, String userId) {
        // Unlike createNameSpan, this links the name without checking the id.
        SpannableString nameSpan = new SpannableString(text);
        nameSpan.setSpan(new UserNameSpan(userId), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green1)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpan;
    }

    /**
     * Tappable reply text; updateDrawState turns the underline off, so only the color span marks
     * it.
     */
    private class ReplySpan extends ClickableSpan {
        private long commentId;
        private String userName;
        private String userId;
        private int position;

        public ReplySpan(long cId, String uName, String uId, int pos) {
            commentId = cId;
            userName = uName;
            userId = uId;
            position = pos;
        }

        @Override
        public void onClick(View widget) {
            commentListener.onReplyUserClick(userName, userId, commentId, position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens UserHomeActivity for the stored id; the id extra is left out when it is the signed-in
     * user's own id, and always set when nobody is signed in.
     */
    private class UserNameSpan extends ClickableSpan {
        private String userId;

        public UserNameSpan(String uId) {
            userId = uId;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, UserHomeActivity.class);

            if (UserManager.getUser() == null || !userId.equals(UserManager.getUser().user_id)) {
                intent.putExtra("extras_user_id", userId);
            }

            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    private ViewHolder getViewHolder(View view) {
        // Finds the views once per inflated row and keeps them in the view's tag, so later binds
        // of the recycled view skip findViewById.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    private class ViewHolder {
        private LinearLayout contentLayout;
        private CircleImageView avatarImage;
        private Button nameButton;
        private ImageView bindPhoneIcon;
        private ImageView vipIcon;
        private ImageView inmanerIcon;
        private TextView integralText;
        private TextView timeText;
        private TextView contentText;
        private LinearLayout imageLayout;
        private SquareImageView picture1, picture2, picture3;
        private LinearLayout replyContainer;
        private TextView likeText;
        private ImageView likeDivider;
        private LinearLayout replyContentLayout;
        private ImageButton commentButton;
        private Button likeButton;
        private LinearLayout operateLayout;
        private Button sendLikeButton;
        private Button sendCommentButton;
        private Button sendDeleteButton;
        private ImageView dividerImage;
        private ImageView deleteDivider;

        public ViewHolder(View view) {
            contentLayout = (LinearLayout) view.findViewById(R.id.linContent);
            avatarImage = (CircleImageView) view.findViewById(R.id.imgvAvatar);
            nameButton = (Button) view.findViewById(R.id.btnName);
            bindPhoneIcon = (ImageView) view.findViewById(R.id.imgvBindPhone);
            vipIcon = (ImageView) view.findViewById(R.id.imgvVip);
            inmanerIcon = (ImageView) view.findViewById(R.id.imgvInmaner);
            integralText = (TextView) view.findViewById(R.id.tvIntegral);
            timeText = (TextView) view.findViewById(R.id.tvIndexAndTime);
            contentText = (TextView) view.findViewById(R.id.tvSummary);
            imageLayout = (LinearLayout) view.findViewById(R.id.linImage);
            picture1 = (SquareImageView) view.findViewById(R.id.imgvPic1);
            picture2 = (SquareImageView) view.findViewById(R.id.imgvPic2);
            picture3 = (SquareImageView) view.findViewById(R.id.imgvPic3);
            replyContainer = (LinearLayout) view.findViewById(R.id.lineReply);
            likeText = (TextView) view.findViewById(R.id.tvLike);
            likeDivider = (ImageView) view.findViewById(R.id.imgvLine);
            replyContentLayout = (LinearLayout) view.findViewById(R.id.linReplyContent);
            commentButton = (ImageButton) view.findViewById(R.id.btnComment);
            likeButton = (Button) view.findViewById(R.id.btnLike);
            operateLayout = (LinearLayout) view.findViewById(R.id.operateArea);
            sendLikeButton = (Button) view.findViewById(R.id.sendLike);
            sendCommentButton = (Button) view.findViewById(R.id.sendComment);
            sendDeleteButton = (Button) view.findViewById(R.id.sendDelete);
            dividerImage = (ImageView) view.findViewById(R.id.imgvDivider);
            deleteDivider = (ImageView) view.findViewById(R.id.lineDelete);
        }
    }


    /**
     * 留言的点击事件Listener
     */
    class ReplyTextClickListener implements View.OnClickListener {
        long commentId;
        String userName;
        String userId;
        int position;

        ReplyTextClickListener(long cId, String name, String uId, int pos) {
            userName = name;
            commentId = cId;
            userId = uId;
            position = pos;
        }

        @Override
        public void onClick(View view) {
            // Forwards the values captured at construction to the host's onReplyUserClick.
            commentListener.onReplyUserClick(userName, userId, commentId, position);
        }
    }


    /**
     * 图片的点击事件
     */
    class PhotoClickListener implements View.OnClickListener {
        private List<LocalPhotoBean> photos;
        private int position;

        PhotoClickListener(List<LocalPhotoBean> list, int pos) {
            photos = list;
            position = pos;
        }

        @Override
        public void onClick(View view) {
            // Sends the whole photo list as a Gson JSON string plus the tapped index under
            // extras_local_position.
            Intent intent = new Intent(mContext, SeeBigImageActivity.class);
            String date = new com.google.gson.Gson().toJson(photos);
            intent.putExtra("extras_local_photo_bean", date);
            intent.putExtra("extras_local_position", position);
            mContext.startActivity(intent);
        }
    }

    /**
     * Reads comments by position at tap time, so it uses whatever comment is at that index then;
     * as in UserNameSpan, the id extra is left out for the signed-in user's own avatar.
     */
    class AvatarClickListener implements View.OnClickListener {
        int position;

        AvatarClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, UserHomeActivity.class);
            if (UserManager.getUser() == null || !comments.get(position).user_id.equals(UserManager.getUser().user_id)) {
                intent.putExtra("extras_user_id", comments.get(position).user_id);
            }
            mContext.startActivity(intent);
        }
    }
}
