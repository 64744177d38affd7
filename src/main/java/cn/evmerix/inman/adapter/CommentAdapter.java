/*
 * Feeds a ListView of nearby comments from the public comments list, filling one recycled row per
 * CommentNearBean with the avatar, up to three thumbnails, location and distance, article title,
 * like and comment counts, a line of users who liked it and one TextView per reply. Row views are
 * cached through a ViewHolder kept in the view's tag. Every visible part is reset on each getView
 * because rows are reused. Taps either open activities directly (user home, article or goods
 * detail, the large photo viewer) or go to the CommentActionListener given at construction, along
 * with the comment id and row position. Names inside text are ClickableSpans, which only receive
 * taps once their TextView has LinkMovementMethod.
 */
package cn.evmerix.inman.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.CommentNearBean;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.ArticleActivity;
import cn.evmerix.inman.ui.UserHomeActivity;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Backing data read by getCount, getView and every listener at tap time; after changing it,
	 * callers need notifyDataSetChanged for the list to redraw.
	 */
	public List<CommentNearBean> comments = new ArrayList<CommentNearBean>();
	private CommentActionListener actionListener;
	public int selectedPosition = -1;
	public SimpleDateFormat sd = new SimpleDateFormat("");
	/** item 的宽度 */
	int itemWidth = 0;
	/**
	 * Read once in the constructor, so distances use the location saved at that moment, not later
	 * updates.
	 */
	private LocationBean userLocation;

	/**
	 * ctx must be an Activity, because it is cast to read the display metrics; a plain Context
	 * throws ClassCastException here.
	 */
	public CommentAdapter(Context ctx, CommentActionListener actionListener) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// One third of the screen width left after subtracting DensityUtils.dpToPx(108); for a
		// 1080 px wide display where that call gives 324, itemWidth is (1080 - 324) / 3 = 252.
		itemWidth = (dm.widthPixels - (int) DensityUtils.dpToPx(108, context)) / 3;
		userLocation = LocationHelper.getSavedLocation();
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {

		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no recycled row; a recycled row keeps its old
		// ViewHolder in its tag, so every field below must be overwritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_near_comment, null);
		}

		final CommentNearBean comment = comments.get(position);
		final ViewHolder holder = getViewHolder(convertView);

		if (comment.is_bind) {
			holder.bindPhoneIcon.setVisibility(View.VISIBLE);
		} else {
			holder.bindPhoneIcon.setVisibility(View.GONE);
		}

		// Cancels pending image loads bound to these views, so a recycled row does not later show
		// a picture requested for an earlier comment.
		if (holder.avatarView != null) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			ImageLoader.getInstance().cancelDisplayTask(holder.pic1View);
			ImageLoader.getInstance().cancelDisplayTask(holder.pic2View);
			ImageLoader.getInstance().cancelDisplayTask(holder.pic3View);
		}

		final ImageView imageViews[] = new ImageView[3];
		imageViews[0] = holder.pic1View;
		imageViews[1] = holder.pic2View;
		imageViews[2] = holder.pic3View;

		// 加载头像
		String avatar = comment.user_avatar;
		ImageLoaderHelper.displayRounded(avatar, holder.avatarView,
				(int) DensityUtils.dpToPx(50, context));

		// 图片
		final List<LocalPhotoBean> local = new ArrayList<LocalPhotoBean>();
		for (int i = 0; i < comment.img_list.size(); i++) {
			LocalPhotoBean lpb = new LocalPhotoBean();
			lpb.localUrl = comment.img_list.get(i).origin;
			lpb.localThumbUrl = comment.img_list.get(i).thumb;
			local.add(lpb);
		}

		if (comment.img_list.size() > 0) {
			holder.imageLayout.setVisibility(View.VISIBLE);

			// 显示 图片
			for (int i = 0; i < imageViews.length; i++) {
				if (i < comment.img_list.size()
						&& comment.img_list.get(i) != null) {
					imageViews[i].setVisibility(View.VISIBLE);
					ImageLoaderHelper.displayWithAnimation(
							comment.img_list.get(i).thumb, imageViews[i]);
					imageViews[i].setOnClickListener(new PhotoClickListener(
							local, i));
				} else {
					imageViews[i].setVisibility(View.INVISIBLE);
					imageViews[i].setOnClickListener(null);
				}
			}

		} else {
			Logger.info("holder.imgvPic1.getWidth():"
					+ holder.pic1View.getWidth());
			holder.imageLayout.setVisibility(View.GONE);
		}

		// Listeners are rebuilt with the current position on every bind, so a recycled row never
		// keeps the previous comment's handlers.
		holder.avatarView.setOnClickListener(new UserAvatarClickListener(
				position));
		holder.nameButton
				.setOnClickListener(new UserHomeClickListener(position));
		holder.titleButton.setOnClickListener(new ArticleClickListener(
				position));
		holder.commentButton.setOnClickListener(new CommentClickListener(
				position));

		holder.integralView.setVisibility(View.GONE);
		holder.replyView.setVisibility(View.GONE);

		// 设置姓名
		String userName = comment.user_name;
		holder.nameButton.setText(userName);

		// 日期
		holder.timeView.setText(comment.time_desc);

		// 地址
		if (TextUtils.isEmpty(comment.address) && !(comment.latitude > 0)) {
			holder.locationView.setVisibility(View.GONE);
		} else {
			holder.locationView.setVisibility(View.VISIBLE);
			String strDistance = "";
			// Distance is appended only when both the saved user longitude and the comment
			// latitude are positive; otherwise the text is the address followed by three spaces.
			if (userLocation.longitude > 0 && comment.latitude > 0) {
				double distance = LocationHelper
						.getDistance(userLocation.latitude,
								userLocation.longitude, comment.latitude,
								comment.longitude);
				strDistance = LocationHelper.formatDistance(distance);
			}
			String locationText = comment.address + "   " + strDistance;
			holder.locationView.setText(locationText);
		}

		// 文字
		if (TextUtils.isEmpty(comment.article_title)) {
			holder.titleButton.setVisibility(View.GONE);
		} else {
			holder.titleButton.setVisibility(View.VISIBLE);
			holder.titleButton.setText("#" + comment.article_title + "#");
		}
		holder.summaryView.setText(comment.content);

		holder.likeButton.setText(String.valueOf(comment.praise_num));
		holder.commentButton.setText(String.valueOf(comment.comment_num));

		Drawable drawable = null;
		// Both branches set the same praise listener; only the icon differs, green when already
		// praised and gray otherwise. setBounds is needed because setCompoundDrawables draws with
		// the drawable's bounds as they stand.
		if (comment.is_praise) {
			drawable = context.getResources().getDrawable(
					R.drawable.ic_like_green_small);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.likeButton
					.setOnClickListener(new PraiseClickListener(position));
		} else {
			drawable = context.getResources().getDrawable(
					R.drawable.ic_like_gray_small);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.likeButton
					.setOnClickListener(new PraiseClickListener(position));
		}

		holder.likeButton.setCompoundDrawables(drawable, null, null, null);

		// Resets likeView to just the icon on each bind, discarding names appended for a recycled
		// row's earlier comment.
		CharSequence cs = TextUtils.concat(getRankIcon(R.drawable.ic_like_green_small));
		holder.likeView.setText(cs);

		if (comment.user_praise_list.size() > 0) {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.likeView.setVisibility(View.VISIBLE);
			holder.lineIcon.setVisibility(View.VISIBLE);
			// Each liking user becomes a green clickable name that opens that user's home; setting
			// LinkMovementMethod afterwards is what lets those spans react to taps.
			holder.likeView.append(" ");

			for (int i = 0; i < comment.user_praise_list.size(); i++) {

				SpannableString name = buildUserNameSpan(
						comment.user_praise_list.get(i).user_name, comment.user_praise_list.get(i).user_id);
				holder.likeView.append(name);

				if (i < comment.user_praise_list.size() - 1) {
					holder.likeView.append("");
				}
			}
			holder.likeView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder.likeView.setVisibility(View.GONE);
		}

		// The divider between likes and replies is shown only when both sections have entries.
		if (comment.user_praise_list.size() > 0) {
			if (comment.reply_list.size() > 0) {
				holder.lineIcon.setVisibility(View.VISIBLE);
			} else {
				holder.lineIcon.setVisibility(View.GONE);
			}
		} else {
			holder.lineIcon.setVisibility(View.GONE);
		}

		UserManager.setSmallVipIcon(holder.vipIcon, comment.user_rank);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Reply views are rebuilt from scratch on each bind; without removeAllViews a recycled row
		// would pile up replies of earlier comments.
		holder.replyContentLayout.removeAllViews();
		Logger.info("bean.reply_list.size():" + comment.reply_list.size());
		if (comment.reply_list.size() > 0) {
			holder.replyContentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < comment.reply_list.size(); i++) {
				TextView tv = buildReplyView(comment.comment_id,
						comment.reply_list.get(i), position);
				holder.replyContentLayout.addView(tv, lp);
			}
		} else {
			holder.replyContentLayout.setVisibility(View.GONE);
		}

		// The whole reply area collapses only when there are neither likes nor replies.
		if (comment.reply_list.size() <= 0
				&& comment.user_praise_list.size() <= 0) {
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			holder.replyLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Creates the holder once per inflated view and stores it in the tag, so later binds skip the
	 * findViewById lookups.
	 */
	private ViewHolder getViewHolder(View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	/**
	 * The one-character string "0" is a placeholder that the ImageSpan covers over the range [0,
	 * 1), so the text shows the drawable instead of the digit.
	 */
	private SpannableString getRankIcon(int resId) {
		Drawable drawable;
		SpannableString ss = new SpannableString("0");
		drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// 开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
		// 最后一个参数类似数学中的集合,[5,12)表示从5到12，包括5但不包括12
		ss.setSpan(span, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Wraps the whole text in one foreground color; only value and colorId affect the result.
	 */
	private SpannableString buildColoredText(CharSequence value, long comment_id, String name, int colorId) {
		SpannableString ss = new SpannableString(value);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources()
				.getColor(colorId));
		ss.setSpan(span, 0, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Colors the text and makes it tappable through ReplyClickSpan; name and replyUserId go to the
	 * span in that order and become the first two arguments of onReplyClick.
	 */
	private SpannableString buildClickableReply(CharSequence value, long comment_id, String name, String replyUserId, int colorId, int position) {
		SpannableString ss = new SpannableString(value);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources()
				.getColor(colorId));
		ss.setSpan(span, 0, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ReplyClickSpan(comment_id, name, replyUserId, position), 0, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Green, underline-free name that opens the given user's home when tapped.
	 */
	private SpannableString buildUserNameSpan(CharSequence value, String uid) {
		SpannableString ss = new SpannableString(value);
		ss.setSpan(new UserNameSpan(uid), 0, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green1)),
				0, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * With a target user the text is speaker, separator, target, content; without one it is
	 * speaker then content. Names are green and clickable, the rest brown, and both names report
	 * the same comment id and row position.
	 */
	private TextView buildReplyView(long comment_id, CommentNearBean.ReplyList reply, int position) {
		TextView tvReplyContent = new TextView(context);

		if (!TextUtils.isEmpty(reply.to_user_id)) {
			// The third argument is reply.user_id and the fourth reply.user_name, filling the name
			// and replyUserId parameters in that order.
			tvReplyContent.append(buildClickableReply(
					reply.user_name,
					comment_id,
					reply.user_id,
					reply.user_name,
					R.color.green1,
					position));

			tvReplyContent.append(buildColoredText("", comment_id, null, R.color.brown2));

			tvReplyContent.append(buildClickableReply(
					reply.to_user_name,
					comment_id,
					reply.to_user_id,
					reply.to_user_name,
					R.color.green1, position));

			tvReplyContent.append(buildColoredText(
					"" + reply.content,
					comment_id,
					null,
					R.color.brown2));
		} else {
			tvReplyContent.append(buildClickableReply(
					reply.user_name,
					comment_id,
					reply.user_id,
					reply.user_name,
					R.color.green1,
					position));
			tvReplyContent.append(buildColoredText(
					"" + reply.content,
					comment_id,
					null,
					R.color.brown2));
		}
		tvReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
		return tvReplyContent;
	}

	/**
	 * Opens UserHomeActivity; the user id extra is added only when nobody is signed in or the id
	 * differs from the signed-in user's.
	 */
	private class UserNameSpan extends ClickableSpan {

		private String userId;

		public UserNameSpan(String userId) {
			this.userId = userId;
		}

		public void onClick(View widget) {
			Intent intent = new Intent(context, UserHomeActivity.class);
			if (UserManager.getUser() == null || !userId.equals(UserManager.getUser().user_id)) {
				intent.putExtra("extras_user_id", userId);
			}
			context.startActivity(intent);
		}

		/**
		 * Overrides the default link look without calling super, so there is neither underline nor
		 * link color; the separate ForegroundColorSpan supplies the color.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Caches the row's child views, looked up once when the holder is created.
	 */
	private class ViewHolder {

		private ImageView avatarView;
		private ImageView vipIcon;
		private ImageView lineIcon;
		private Button nameButton;
		private TextView timeView;
		private TextView integralView;
		private TextView locationView;
		private TextView likeView;
		private Button titleButton;
		private TextView summaryView;
		private ImageView pic1View;
		private ImageView pic2View;
		private ImageView pic3View;
		private ImageView bindPhoneIcon;
		private TextView replyView;
		private Button likeButton;
		private Button commentButton;
		private LinearLayout replyLayout;
		private LinearLayout replyContentLayout;
		private LinearLayout imageLayout;

		public ViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.imgvAvatar);
			vipIcon = (ImageView) view.findViewById(R.id.imgvVip);
			lineIcon = (ImageView) view.findViewById(R.id.imgvLine);
			nameButton = (Button) view.findViewById(R.id.btnName);
			timeView = (TextView) view.findViewById(R.id.tvTime);
			integralView = (TextView) view.findViewById(R.id.tvIntegral);
			locationView = (TextView) view.findViewById(R.id.tvLocation);
			likeView = (TextView) view.findViewById(R.id.tvLike);
			titleButton = (Button) view.findViewById(R.id.btnTitle);
			summaryView = (TextView) view.findViewById(R.id.tvSummary);
			pic1View = (ImageView) view.findViewById(R.id.imgvPic1);
			pic2View = (ImageView) view.findViewById(R.id.imgvPic2);
			pic3View = (ImageView) view.findViewById(R.id.imgvPic3);
			bindPhoneIcon = (ImageView) view.findViewById(R.id.imgvBindPhone);
			replyView = (TextView) view.findViewById(R.id.tvReply);
			replyLayout = (LinearLayout) view.findViewById(R.id.lineReply);
			replyContentLayout = (LinearLayout) view
					.findViewById(R.id.linReplyContent);
			imageLayout = (LinearLayout) view.findViewById(R.id.linImage);
			likeButton = (Button) view.findViewById(R.id.btnLike);
			commentButton = (Button) view.findViewById(R.id.btnComment);
		}
	}

	/**
	 * Passes the whole photo list as a Gson JSON string, plus the tapped index, to the large-image
	 * viewer.
	 */
	class PhotoClickListener implements OnClickListener {

		private List<LocalPhotoBean> photoList;
		private int photoIndex;

		PhotoClickListener(List<LocalPhotoBean> photoList, int photoIndex) {
			this.photoList = photoList;
			this.photoIndex = photoIndex;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, SeeBigImageActivity.class);
			intent.putExtra("extras_local_photo_bean",
					new com.google.gson.Gson().toJson(photoList));
			intent.putExtra("extras_local_position", photoIndex);
			context.startActivity(intent);
		}
	}

	/**
	 * Looks up the comment by position when tapped, so it reports whichever entry sits at that
	 * index in comments at that moment.
	 */
	class PraiseClickListener implements OnClickListener {

		int position;

		PraiseClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			actionListener.onPraiseClick(comments.get(position).comment_id,
					position);
		}
	}

	/**
	 * Type 1 opens the article by id and type 2 opens goods detail by goods_sn; any other type
	 * does nothing on tap.
	 */
	class ArticleClickListener implements OnClickListener {

		int position;

		ArticleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (comments.get(position).type == 1) {
				Intent intent = new Intent(context, ArticleActivity.class);
				intent.putExtra("extras_artile_id",
						String.valueOf(comments.get(position).article_id));
				context.startActivity(intent);
			} else if (comments.get(position).type == 2) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("extras_goods_sn",
						comments.get(position).goods_sn);
				context.startActivity(intent);
			}

		}
	}

	/**
	 * Its click handler has an empty body, so a view using it takes taps without any effect.
	 */
	class EmptyUserIdListener implements OnClickListener {

		String userId;

		EmptyUserIdListener(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Forwards the stored reply data unchanged to onReplyClick.
	 */
	class ReplyClickListener implements OnClickListener {

		long commentId;
		String userName;
		String replyUserId;
		int position;

		ReplyClickListener(long commentId, String userName, String replyUserId,
				int position) {
			this.userName = userName;
			this.commentId = commentId;
			this.replyUserId = replyUserId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			actionListener.onReplyClick(userName, replyUserId, commentId,
					position);
		}
	}

	/**
	 * Reports the tapped comment's id and author name with the row position, all read from
	 * comments at tap time.
	 */
	class CommentClickListener implements OnClickListener {

		int position;

		CommentClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			actionListener.onCommentClick(
					comments.get(position).comment_id,
					comments.get(position).user_name, position);
		}
	}

	class EmptyCommentIdListener implements OnClickListener {

		long commentId;

		EmptyCommentIdListener(long commentId) {
			this.commentId = commentId;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Same rule as UserNameSpan, using the author id of the comment read from comments at tap
	 * time.
	 */
	class UserAvatarClickListener implements OnClickListener {
		int position;

		UserAvatarClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, UserHomeActivity.class);
			if (UserManager.getUser() == null || !comments.get(position).user_id.equals(UserManager.getUser().user_id)) {
				intent.putExtra("extras_user_id", comments.get(position).user_id);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Span form of ReplyClickListener, so a name inside a TextView can trigger onReplyClick; the
	 * underline is suppressed as in UserNameSpan.
	 */
	private class ReplyClickSpan extends ClickableSpan {
		private long commentId;
		private String userName;
		private String replyUserId;
		private int position;

		public ReplyClickSpan(long commentId, String userName, String replyUserId, int position) {
			this.commentId = commentId;
			this.userName = userName;
			this.replyUserId = replyUserId;
			this.position = position;
		}

		public void onClick(View widget) {
			actionListener.onReplyClick(userName, replyUserId, commentId, position);
		}

		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Behaves like UserAvatarClickListener and is attached to the name button.
	 */
	class UserHomeClickListener implements OnClickListener {
		int position;

		UserHomeClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, UserHomeActivity.class);
			if (UserManager.getUser() == null || !comments.get(position).user_id.equals(UserManager.getUser().user_id)) {
				intent.putExtra("extras_user_id", comments.get(position).user_id);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Implemented by the host; the adapter does not change likes or replies itself, it only
	 * reports the comment id, names and row position.
	 */
	public interface CommentActionListener {
		void onReplyClick(String userName, String replyUserId, long commentId, int position);

		void onCommentClick(long commentId, String userName, int position);

		void onPraiseClick(long commentId, int position);
	}
}
