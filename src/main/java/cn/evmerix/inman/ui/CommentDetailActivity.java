/*
 * Shows one comment in full. The activity reads a comment id and a message id from its intent and
 * requests the comment detail once, only when the comment id is positive. The callback parses the
 * response into the shared comment field and calls refreshView. refreshView fills the author
 * header, up to three thumbnails, location and distance, topic title, counts, the list of users
 * who liked it and one row per reply. refreshLikeState and PraiseTask also read comment, and
 * PraiseTask changes it, so none of them may run before the detail has arrived. Analytics page
 * tracking opens in onResume and closes in onPause.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.CommentNearBean;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentDetailActivity extends BaseHeadActivity {

	public static final String EXTRA_COMMENT_ID = "extras_comment_id";
	public static final String EXTRA_MESSAGE_ID = "extras_message_id";
	
	int itemWidth;
	private ImageView avatarView;
	private ImageView vipView;
	private ImageView lineView;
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
	private TextView replyView;
	private LinearLayout imageLayout;
	private LinearLayout replyLayout;
	private Button likeButton;
	private Button commentButton;
	
	private int commentId;
	private int messageId;
	/**
	 * Set only by CommentDetailCallback.onDo. refreshView, refreshLikeState, PraiseTask and
	 * AvatarClickListener all dereference it, so they rely on a parsed response.
	 */
	CommentNearBean comment;
	
	/**
	 * Pattern gives a zero-padded month and day joined by a hyphen; timeView is filled from
	 * comment.time_desc instead.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	/**
	 * Last saved device position, read once in onCreate and used only to work out the distance to
	 * the comment.
	 */
	private LocationBean location;
	
    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here has to match the one passed to onPageEnd in onPause for the
        // analytics agent to pair the two calls.
        MobclickAgent.onPageStart("评论详细");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
    	super.onPause();
        MobclickAgent.onPageEnd("评论详细");
        MobclickAgent.onPause(this);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before the display metrics, density conversion and request callback
		// below use it.
		mContext = this;
		setContentView(R.layout.activity_comment_detail);

		try {
			// Both ids fall back to -1 when the extra is absent. A non-positive comment id skips
			// the request, and the screen stays unfilled.
			commentId = getIntent().getIntExtra(EXTRA_COMMENT_ID, -1);
			messageId = getIntent().getIntExtra(EXTRA_MESSAGE_ID, -1);
		} catch (Exception e) {
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Width of one of three cells: screen width minus DensityUtils.dpToPx(108) pixels, split
		// three ways. With a 1080 px screen and a result of 324, each cell gets (1080 - 324) / 3 =
		// 252.
		itemWidth = (dm.widthPixels - (int) DensityUtils.dpToPx(108.0F,
				mContext))
				/ 3;
		location = LocationHelper.getSavedLocation();
		bindViews();
		
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_comment_detail),new CommentDetailCloseListener(this));

        if (commentId > 0) {
            ApiCallback callback = new CommentDetailCallback(mContext);
            addRequestHandle(ApiRequests.getCommentDetail(mContext,commentId,
            		messageId, callback));
        }
	}

	private void bindViews() {
		avatarView = (ImageView) findViewById(R.id.imgvAvatar);
		vipView = (ImageView) findViewById(R.id.imgvVip);
		lineView = (ImageView) findViewById(R.id.imgvLine);
		nameButton = (Button) findViewById(R.id.btnName);
		timeView  = (TextView) findViewById(R.id.tvTime);
		integralView  = (TextView) findViewById(R.id.tvIntegral);
		locationView = (TextView) findViewById(R.id.tvLocation);
		likeView = (TextView) findViewById(R.id.tvLike);
		titleButton = (Button) findViewById(R.id.btnTitle);
		summaryView = (TextView) findViewById(R.id.tvSummary);
		pic1View = (ImageView) findViewById(R.id.imgvPic1);
		pic2View = (ImageView) findViewById(R.id.imgvPic2);
		pic3View = (ImageView) findViewById(R.id.imgvPic3);
		replyView = (TextView) findViewById(R.id.tvReply);
		replyLayout = (LinearLayout) findViewById(R.id.lineReply);
		imageLayout = (LinearLayout) findViewById(R.id.linImage);
		likeButton = (Button) findViewById(R.id.btnLike);
		commentButton = (Button) findViewById(R.id.btnComment);
		
		
	}

	private void refreshView() {

		// Cancels image loads still pending on these views, so a slow load started for earlier
		// data cannot paint over the new images.
		if (avatarView != null) {
			ImageLoader.getInstance().cancelDisplayTask(avatarView);
			ImageLoader.getInstance().cancelDisplayTask(pic1View);
			ImageLoader.getInstance().cancelDisplayTask(pic2View);
			ImageLoader.getInstance().cancelDisplayTask(pic3View);
		}
		ImageView[] pics = new ImageView[3];
		pics[0] = pic1View;
		pics[1] = pic2View;
		pics[2] = pic3View;
		ImageLoaderHelper.displayRounded(comment.user_avatar, avatarView,
				(int) DensityUtils.dpToPx(50, mContext));

		// photos holds every image of the comment, not just the three shown, so the full-screen
		// viewer can page through all of them from the tapped index.
		List<LocalPhotoBean> photos = new ArrayList<LocalPhotoBean>();
		if (comment.img_list != null) {

			for (int j = 0; j < comment.img_list.size(); j++) {
				LocalPhotoBean photo = new LocalPhotoBean();
				photo.localUrl = comment.img_list.get(j).origin;
				photo.localThumbUrl = comment.img_list.get(j).thumb;
				photos.add(photo);
			}

			if (comment.img_list.size() > 0) {
				
				imageLayout.setVisibility(View.VISIBLE);
				// Only the first three images get a thumbnail. Spare slots are INVISIBLE rather
				// than GONE, so they keep their space in the row. With two images, pic1 and pic2
				// show and pic3 is blank.
				for (int j = 0; j < pics.length; j++) {

					if (j < comment.img_list.size()
							&& comment.img_list.get(j) != null) {
						pics[j].setVisibility(View.VISIBLE);
						ImageLoaderHelper
								.displayWithAnimation(
										comment.img_list.get(j).thumb, pics[j]);
						pics[j].setOnClickListener(new PhotoClickListener(
								photos, j));
						
					} else {
						pics[j].setVisibility(View.INVISIBLE);
					}
				}
				
			} else {
				// An empty but non-null image list hides the row just as a null list does.
				Logger.info("imgvPic1.getWidth():"+pic1View.getWidth());
				imageLayout.setVisibility(View.GONE);
			}
		} else {

			imageLayout.setVisibility(View.GONE);
		}

		avatarView.setOnClickListener(new AvatarClickListener());

		integralView.setVisibility(View.GONE);
		replyView.setVisibility(View.GONE);
		
		nameButton.setText(comment.user_name);
		timeView.setText(comment.time_desc);
		// The location row is hidden only when the address is empty and the latitude is not
		// positive. A positive latitude alone still shows it.
		if (TextUtils.isEmpty(comment.address) && !(comment.latitude > 0)) {
			locationView.setVisibility(View.GONE);
		} else {
			locationView.setVisibility(View.VISIBLE);
			String distance = "";
			// Distance is added only when the saved longitude and the comment latitude are both
			// positive. Otherwise the row shows the address followed by three spaces, with no
			// distance or unit suffix.
			if ((location.longitude > 0) & (comment.latitude > 0)) {
				distance = LocationHelper.getDistance(location.latitude,
						location.longitude, comment.latitude, comment.longitude)
						+ "米";
			}

			String address = comment.address + "   " + distance;
			locationView.setText(address);
		}
		if (TextUtils.isEmpty(comment.article_title)) {
			titleButton.setVisibility(View.GONE);
		} else {
			titleButton.setVisibility(View.VISIBLE);
			titleButton.setText("#" + comment.article_title + "#");
		}
		
		summaryView.setText(comment.content);
		likeButton.setText(String.valueOf(comment.praise_num));
		commentButton.setText(String.valueOf(comment.comment_num));

		refreshLikeState();

		// likeView is reset to a single icon span, and the liker names are appended after it.
		CharSequence likeString = TextUtils
				.concat(new CharSequence[] { createIconSpan(R.drawable.ic_like_green_small)});
		likeView.setText(likeString);

		if (comment.user_praise_list != null) {
			
			if (comment.user_praise_list.size() > 0) {

				replyLayout.setVisibility(View.VISIBLE);
				likeView.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				
				// Names are joined by a full-width comma, with none after the last. Likers A, B
				// and C render as the icon, then A，B，C.
				for (int i = 0; i < comment.user_praise_list.size(); i++) {

					likeView.append(createLinkSpan(
							comment.user_praise_list.get(i).user_name,
							comment.user_praise_list.get(i).user_id));

					if (i < comment.user_praise_list.size() - 1) {
						likeView.append("，");
					}
				}

				// Without LinkMovementMethod the ClickableSpans on the names would not receive
				// taps.
				likeView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				likeView.setVisibility(View.GONE);
			}
			// The divider shows only when both likes and replies are present; if either list is
			// empty it is hidden.
			if (comment.user_praise_list.size() <= 0) {
				lineView.setVisibility(View.GONE);
			}else {
				if (comment.reply_list == null || comment.reply_list.size() <= 0) {
					lineView.setVisibility(View.GONE);
				}else {
					lineView.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		UserManager.setBigVipIcon(vipView, comment.user_rank);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (comment.reply_list != null) {
			
			if (comment.reply_list.size() > 0) {
				
				replyLayout.setVisibility(View.VISIBLE);
				
				// Children at index 0 and 1 are never removed here, and removal only targets later
				// indexes. After that, every reply row is appended with the same wrap_content
				// params lp.
				for (int i = 0; i < replyLayout.getChildCount(); i++) {
					if (i > 1) {
						replyLayout.removeViewAt(i);
					}
				}
				
				for (int i = 0; i < comment.reply_list.size(); i++) {
					TextView view = createReplyView(comment.comment_id,
							comment.reply_list.get(i));
					replyLayout.addView(view, lp);
				}
			} else {
				
				for (int i = 0; i < replyLayout.getChildCount(); i++) {
					if (i > 1) {
						replyLayout.removeViewAt(i);
					}
				}
				// With no replies, the block stays visible only if the like list has entries.
				boolean available = (comment.user_praise_list != null
						&& comment.user_praise_list.size() > 0) ? true
						: false;
				if (!available) {
					replyLayout.setVisibility(View.GONE);
				}
			}
		} else {
			replyLayout.setVisibility(View.GONE);
		}
		
		// The like button gets its listener only here, after the first successful render.
		likeButton.setOnClickListener(new CommentDetailSubmitListener(this));
	}
	
	/**
	 * Chooses the green or gray like icon from comment.is_praise. setCompoundDrawables draws with
	 * the bounds already set, so each drawable is bounded to its minimum size first. The count
	 * text is refreshed as well, so PraiseTask can call this method on its own.
	 */
	private void refreshLikeState() {
		Drawable leftDrawable = null;
		if (comment.is_praise) {
			leftDrawable = mContext.getResources().getDrawable(
					R.drawable.ic_like_green_small);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
		} else {
			leftDrawable = mContext.getResources().getDrawable(
					R.drawable.ic_like_gray_small);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
		}
		likeButton.setCompoundDrawables(leftDrawable, null, null, null);
		likeButton.setText(String.valueOf(comment.praise_num));
	}
	
	// 创建图标Span
	private SpannableString createIconSpan(int icon) {

		// The one-character placeholder only carries the ImageSpan over index 0 to 1, and the
		// drawable is drawn in its place. Bounds must be set, or the span has no size.
		SpannableString dotSpan = new SpannableString("0");
		Drawable drawable = mContext.getResources().getDrawable(icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		ImageSpan span2 = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
		dotSpan.setSpan(span2, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return dotSpan;
	}

	/**
	 * Clickable span with underline drawing turned off; taps do nothing. The constructor stores
	 * its String argument in text and its long argument in userId.
	 */
	private class UserLinkSpan extends ClickableSpan {

		private String text;
		private long userId;

		public UserLinkSpan(long commentId, String userId) {

			this.text = userId;
			this.userId = commentId;
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}
	
	


	// 自定义超链接，去掉下划线
	private class PlainLinkSpan extends ClickableSpan {

		private String target;

		public PlainLinkSpan(String target) {
			super();
			this.target = target;
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Covers the whole text with one UserLinkSpan and one colour from the given resource id, so
	 * the entire run is tappable and tinted. target is null for plain runs such as the connective
	 * word and the reply body.
	 */
	private SpannableString createUserSpan(CharSequence text, long commentId,
			String target, int color) {

		SpannableString spannableText = new SpannableString(text);
		spannableText.setSpan(new UserLinkSpan(commentId, target), 0,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)),
				0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannableText;
	}

	/**
	 * Same shape as createUserSpan, but it uses a PlainLinkSpan and is always green1; it is used
	 * for the liker names.
	 */
	private SpannableString createLinkSpan(CharSequence text, String target) {

		SpannableString spannableText = new SpannableString(text);
		spannableText.setSpan(new PlainLinkSpan(target), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green1)),
				0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableText;
	}
	
	/**
	 * Builds one reply row. When to_user_id is set, the row reads user, 回复, to-user with a
	 * full-width colon, then the content. Otherwise it reads user with a colon, then the content.
	 * Names are green1, and the connective and body are brown2. For example, A replying to B with
	 * "ok" gives A回复B：ok.
	 */
	private TextView createReplyView(long commentId, CommentNearBean.ReplyList reply) {
		
		TextView replyView = new TextView(mContext);
		
		if (!TextUtils.isEmpty(reply.to_user_id)) {
			replyView.append(createUserSpan(reply.user_name,
							commentId, reply.user_id, R.color.green1));
			replyView.append(createUserSpan("回复",
					commentId, null,R.color.brown2));
			replyView.append(createUserSpan(reply.to_user_name + "：",
					commentId, reply.to_user_id, R.color.green1));
			
			replyView.append(createUserSpan(reply.content,commentId, null,R.color.brown2));
		} else {
			replyView.append(createUserSpan(reply.user_name + "：",
							commentId, reply.user_id, R.color.green1));
			SpannableString target = new SpannableString(reply.content);
			
			replyView.append(createUserSpan(reply.content,commentId, null,R.color.brown2));
		}

		replyView.setMovementMethod(LinkMovementMethod.getInstance());
		
		return replyView;
	}
	
	/**
	 * Opens the author's home page. The user id extra is added only when nobody is logged in or
	 * the viewer is not the author, so the viewer's own comment opens the page without an id.
	 */
	class AvatarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, UserHomeActivity.class);
			if (UserManager.getUser() == null || !comment.user_id.equals(UserManager.getUser().user_id)) {
				intent.putExtra("extras_user_id", comment.user_id);
			}
			mContext.startActivity(intent);
		}

	}
	
	
	/**
	 * Each thumbnail gets its own listener holding the shared photo list and its index. The list
	 * is sent to the viewer as a Gson JSON string, together with the start position.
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

			Intent mIntent = new Intent(mContext, SeeBigImageActivity.class);
			mIntent.putExtra("extras_local_photo_bean", new Gson().toJson(photos));
			mIntent.putExtra("extras_local_position", position);
			mContext.startActivity(mIntent);
		}

	}
	
	class ReplyClickListener implements View.OnClickListener {

		long commentId;

		ReplyClickListener(long commentId) {
			this.commentId = commentId;
		}

		@Override
		public void onClick(View v) {
		}

	}
	
	class ReplyUserClickListener implements View.OnClickListener {

		String userId;
		long commentId;

		ReplyUserClickListener(long commentId,String userId) {
			this.userId = userId;
			this.commentId = commentId;
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * Drives the loading states: a spinner on start and the empty view with the error text on
	 * failure. On success the whole response object is parsed as the comment. hideLoading runs
	 * only after refreshView returns, so a parse or render exception is printed and the loading
	 * view stays up.
	 */
	class CommentDetailCallback extends ApiCallback {

		public CommentDetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();

			showLoading();
			
		}

		@Override
		public void onFail(String error) {
			super.onFail(error);
			showEmptyView(error);
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);

			try {
				
				Logger.info(response.toString());
				
				comment = new Gson().fromJson(response.toString(), CommentNearBean.class);

				if (comment != null) {
					refreshView();
					hideLoading();
				} else {
					Logger.info("bean is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	class UserNameClickListener implements View.OnClickListener {

		String userId;

		UserNameClickListener(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
		}
	}
	

	/**
	 * Handles a like or unlike response by flipping is_praise and moving praise_num one step in
	 * the same direction, then redrawing only the like button. For example, 5 likes and not liked
	 * becomes liked with 6, and a second response brings it back to 5.
	 */
	class PraiseTask extends ApiCallback {

		public PraiseTask(Context context) {
			super(context);

			// The progress dialog with the submitting message is configured at construction,
			// before the request starts.
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			
			if (comment.is_praise) {
				comment.is_praise = false;
				comment.praise_num = comment.praise_num - 1;
			} else {
				comment.is_praise = true;
				comment.praise_num = comment.praise_num + 1;
			}
			refreshLikeState();
		}
	}
}
