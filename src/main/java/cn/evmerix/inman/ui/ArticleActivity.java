/*
 * Shows one article (title, date, web content, like count) as the list header, with its comments
 * paged below, and lets the user like the article, like, delete or reply to comments, and post new
 * comments with up to three photos plus a location. The article arrives either as JSON in the
 * intent or is requested by id. Posting a top-level comment runs sendComment's checks, then
 * uploadPhotos, which uploads one photo per request and is re-entered from each upload callback,
 * then submitComment, which needs a location with a city. The reply-target fields are shared by
 * the adapter callbacks, sendComment and refreshReplyState, and pressing back reports the number
 * of comments posted before finishing.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CommentAdapter2;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.api.HttpClient2;
import cn.evmerix.inman.bean.ArticleBean;
import cn.evmerix.inman.bean.ArticleCommentBean;
import cn.evmerix.inman.bean.CommentNearBean;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.e.ArticleEvents;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.util.BitmapUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoader2;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.Garrebex.photoalbum.PhotoDeleteActivity;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章和对应的评论
 * 
 */
public class ArticleActivity extends BaseHeadActivity implements
		View.OnClickListener, CommentAdapter2.CommentActionListener, LoadNextListener {

	/**
	 * Intent extra holding the whole article as JSON; when present, no network load of the article
	 * is made.
	 */
	public static final String EXTRA_ARTICLE = "extras_artile";
	/**
	 * Intent extra holding only the article id; it is used only when EXTRA_ARTICLE is absent.
	 */
	public static final String EXTRA_ARTICLE_ID = "extras_artile_id";
	public static final String EXTRA_ARTICLE_ADD_COMMENT_COUNT = "extras_artile_add_comment_count";

	/**
	 * Sentinel for replyToId and replyPosition meaning "writing a top-level comment, not a reply";
	 * it is kept apart from the adapter's -1 "nothing focused" value.
	 */
	private static final int NO_SELECTION = -3;
	/**
	 * True while the first page is being loaded; CommentListCallback uses it to clear the old
	 * list, show the loading or empty view, and leave page unchanged.
	 */
	private boolean refresh = true;
	/**
	 * Last comment page appended to the adapter; loadNextComments asks for page + 1 and only the
	 * callback advances this, after a full page arrives.
	 */
	private int page = 1;
	/**
	 * A page with fewer results than this is taken as the last one; for example, 3 results for a
	 * page size of 5 switches the list to NO_MORE.
	 */
	private int pageSize = 5;
	/**
	 * Set once a page comes back shorter than pageSize.
	 */
	private boolean noMoreComments = false;
	/**
	 * 是否显示图片选择区域
	 */
	private boolean imageAreaShown = false;

	private View headerView;
	/**
	 * Square thumbnail size of 64dp converted to pixels, passed to ImageLoader2 for the
	 * selected-photo buttons.
	 */
	private Point thumbSize;
	ArticleBean article;

	private LoadNextListView listView;

	private CommentAdapter2 commentAdapter;
	private ImageButton scrollTopButton;
	private RelativeLayout noCommentLayout;
	private Button likeButton;
	private CommentNearBean nearComment;

	// 内容
	private TextView titleView;
	private TextView dateView;
	private WebView contentWebView;
	private TextView integralView;

	// 输入
	LinearLayout imageArea;
	private ImageButton addImageButton;
	private ImageButton imageButton1;
	private ImageButton imageButton2;
	private ImageButton imageButton3;
	private TextView imageTips;
	private ImageView imageAreaLine;
	/**
	 * 发送按钮
	 */
	private Button sendButton;
	EditText replyEdit;
	private RelativeLayout imageSelectArea;

	// 图片
	private int maxImageCount = 3;
	/**
	 * Photos chosen for the next top-level comment, normally at most maxImageCount; each entry's
	 * isUpload and serverId are filled in during uploadPhotos, and the list is cleared after a
	 * successful post.
	 */
	private List<LocalPhotoBean> selectedPhotos = new ArrayList<LocalPhotoBean>();
	private String pendingPhotoIds = "";

	// 当前回复的评论
	private int replyToId = NO_SELECTION;
	/**
	 * Name shown in the "回复" hint; together with replyToId and replyPosition it identifies the
	 * current reply target.
	 */
	private String replyToUserName = EMPTY_STRING;
	/**
	 * Empty when replying to a comment itself, or the id of a specific replier when the target was
	 * chosen through onReplyUserClick.
	 */
	private String replyToUserId = EMPTY_STRING;
	/**
	 * 回复评论的下标
	 */
	private int replyPosition = NO_SELECTION;

	private static final String EMPTY_STRING = "";

	private ProgressDialog progressDialog;
	/**
	 * 已提交的评论数
	 */
	private int commentCount = 0;
	/**
	 * 上次发送时间（时间戳）
	 */
	private long lastSendTime = 0;
	/**
	 * 发送间隔时间
	 */
	private long sendIntervalMs = 20 * 300;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("文章详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("文章详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_broad_cast_detail);
		headerView = View.inflate(mContext,
				R.layout.include_article_detail, null);
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_broad_cast_detail), new ArticleRetryListener(this));
		setHeadImageButonRight(R.drawable.btn_share_normal, new ArticleShareListener(this));

		thumbSize = new Point();
		thumbSize.x = (int) DensityUtils.dpToPx(64.0F, mContext);
		thumbSize.y = thumbSize.x;

		findHeaderViews();
		findViews();

		listView.setLoadNextListener(this);

		// A full article in the extras is shown at once without a request; the id path instead
		// posts a request whose callback receives this activity.
		if (getIntent().hasExtra(EXTRA_ARTICLE)) {
			com.google.gson.Gson g = new com.google.gson.Gson();
			article = g.fromJson(
					getIntent().getExtras().getString(EXTRA_ARTICLE),
					ArticleBean.class);
			showArticle();

		} else if (getIntent().hasExtra(EXTRA_ARTICLE_ID)) {
			String articleId = getIntent().getExtras().getString(
					EXTRA_ARTICLE_ID);
			addRequestHandle(ApiRequests.postArticle(mContext, "0", articleId,
					new ArticleLoadCallback(this, mContext)));
		} else {
			finish();
		}
	}

	/**
	 * Fills the header from article and wires the input area; article and all views must already
	 * be set. The header is added before setAdapter, which older list views require, and the
	 * adapter is created before loadComments because CommentListCallback writes into
	 * commentAdapter.comments.
	 */
	final void showArticle() {
		titleView.setText(article.title);
		dateView.setText(article.date);
		likeButton.setText(String.valueOf(article.praise_num));

		contentWebView.loadUrl(article.article_url);

		commentAdapter = new CommentAdapter2(mContext, this);
		listView.addHeaderView(headerView);
		listView.setAdapter(commentAdapter);

		// The image area starts INVISIBLE so that showImageArea, which only animates when the area
		// is not VISIBLE, can slide it in later.
		imageTips.setVisibility(View.GONE);
		imageArea.setVisibility(View.INVISIBLE);

		// Articles that award points get a hint about earning them and show the amount; otherwise
		// the points label is hidden.
		if (article.integral > 0) {
			replyEdit.setHint(R.string.hint_reply_get_integral);
			integralView.setText(String.valueOf(article.integral));
		} else {
			replyEdit.setHint(R.string.hint_reply);
			integralView.setVisibility(View.INVISIBLE);
		}

		scrollTopButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);

		replyEdit.setOnEditorActionListener(new ArticleEditorActionListener(
				this));

		loadComments();

		// The last saved location is used first; submitComment starts a fresh location request
		// only when this has no city.
		location = LocationHelper.getSavedLocation();
		scrollTopButton.setVisibility(View.INVISIBLE);

		// update views...
		setLikeState(article.is_praise);
		refreshReplyState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片
		if (requestCode == REQUEST_PHOTO_ALBUM && resultCode == RESULT_OK
				&& data != null) {
			com.google.gson.Gson g = new com.google.gson.Gson();
			List<LocalPhotoBean> photos = g.fromJson(data.getStringExtra("imagethumbs_localPhotoBeans"), new ArticleLocalPhotoListType(this).getType());
			selectedPhotos.addAll(photos);
			Logger.info(new com.google.gson.Gson().toJson(selectedPhotos));
			refreshImageViews();
		}
		// 删除图片
		if (requestCode == REQUEST_PHOTO_DELETE && resultCode == RESULT_OK
				&& data != null) {
			com.google.gson.Gson g = new com.google.gson.Gson();
			selectedPhotos = g.fromJson(data
					.getStringExtra("extras_localphoto_beans"),
					new ArticleLocalPhotoListTypeAlt(this).getType());
			refreshImageViews();
		}
	}

	/**
	 * The "no comments" placeholder lives in the header, so it is shown while the adapter is
	 * missing or empty and hidden as soon as one comment exists.
	 */
	private void updateNoCommentView() {
		if (commentAdapter == null || commentAdapter.comments == null
				|| commentAdapter.comments.size() < 1) {
			noCommentLayout.setVisibility(View.VISIBLE);
		} else {
			noCommentLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 回复状态展示
	 */
	private void refreshReplyState() {
		if (replyToId == NO_SELECTION) {
			replyEdit.setText(EMPTY_STRING);
			replyEdit.setHint("评论话题");
			imageSelectArea.setVisibility(View.VISIBLE);
			if (selectedPhotos.size() > 0) {
				showImageArea();
			} else {
				hideImageArea();
			}
		} else {
			imageSelectArea.setVisibility(View.GONE);
			hideImageArea();
			replyEdit.setText(EMPTY_STRING);
			replyEdit.setHint("回复" + replyToUserName);
		}
	}

	/**
	 * Restarts paging at page 1; the refresh flag makes the callback replace the list instead of
	 * appending to it.
	 */
	private void loadComments() {
		refresh = true;
		page = 1;
		addRequestHandle(ApiRequests.getArticleCommentList(mContext,
				article.article_id, page, pageSize, new CommentListCallback(
						mContext)));
	}

	/**
	 * Requests the page after the last appended one without changing page, so a failed request can
	 * be retried with the same number.
	 */
	private void loadNextComments() {
		refresh = false;
		addRequestHandle(ApiRequests.getArticleCommentList(mContext,
				article.article_id, page + 1, pageSize, new CommentListCallback(
						mContext)));
	}

	/**
	 * 发表评论
	 */
	final void sendComment() {
		// 发表后需间隔一段时间,不允许马上再发表
		if (System.currentTimeMillis()
				- InManApplication.getPreferences().getLong(
						"last_send_article_timestamp", 0) < sendIntervalMs) {
			ToastUtils.showToast("发送间隔太短，请等一下再发吧~", mContext);
			return;
		}

		// 判断登录
		if (!UserManager.isLoggedIn()) {
			ToastUtils.showToast(R.string.message_need_login, mContext);
			startActivity(new Intent(mContext, LoginActitvity.class));
			return;
		}

		boolean error = false;

		// 判断文本内容
		final String replyContent = replyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(replyContent)) {
			ToastUtils.showToast(R.string.error_replay_length_cant_empty,
					mContext);
			error = true;
		}

		// 不是回复评论时，字符长度不能小于五
		if (replyContent.length() < 5 && commentAdapter.focusedPosition < 0) {
			ToastUtils.showToast(R.string.error_replay_length_too_short,
					mContext);
			error = true;
		}

		// 有错误则聚焦输入框
		if (error) {
			replyEdit.requestFocus();
			return;
		}

		// Top-level comments go through the photo upload chain before posting; replies are sent
		// directly with the target comment id and optional replier id.
		if (replyToId == NO_SELECTION) {
			// 上传照片
			uploadPhotos();
		} else {
			// 回复聊天
			addRequestHandle(ApiRequests.addCommentReply(mContext, replyToId,
					replyContent, replyToUserId, new ReplySubmitCallback(
							mContext)));
		}
	}

	/**
	 * 逐张上传图片，全部上传后发表评论
	 */
	private void uploadPhotos() {
		if (selectedPhotos.size() > 0) {
			for (int i = 0; i < selectedPhotos.size(); i++) {
				try {
					// 已经成功的不再上传
					if (selectedPhotos.get(i).isUpload) {
						// Posting happens here only when the last photo is already uploaded, which
						// is reached after every earlier photo was skipped.
						if (i == selectedPhotos.size() - 1) {
							// 最后一个 而且都上传过的话 可以直接发表评论
							submitComment();
						}
						continue;
					}
					try {
						InputStream is = BitmapUtils.compressByDimension(
								selectedPhotos.get(i).localUrl, 512);
						addRequestHandle(ApiRequests.uploadPhoto(mContext, is,
								new PhotoUploadCallback(mContext, i)));
					} catch (Exception e) {
						// 图片读取失败，视为已处理且不带图片id
						selectedPhotos.get(i).isUpload = true;
						selectedPhotos.get(i).serverId = "";
					}
					Logger.info("post photo" + i);
					// 每次只上传一张，上传成功后在回调中继续
					return;
				} catch (Exception e) {
					e.printStackTrace();
					submitComment();
				}
			}
		} else {
			submitComment();
		}

	}

	/**
	 * 发送评论
	 */
	private void submitComment() {

		if (location == null
				|| location.city == null
				|| location.city.length() <= 0) {
			requestLocation();
		} else {
			addRequestHandle(ApiRequests.addArticleComment(mContext,
					article.article_id, replyEdit.getText().toString().trim(),
					joinPhotoIds(), location.country, location.province,
					location.city, location.district, location.address,
					String.valueOf(location.longitude),
					String.valueOf(location.latitude),
					new CommentSubmitCallback(mContext)));
		}
	}

	/**
	 * Each server id is followed by a comma, so ids "12" and "34" give "12,34," and an empty
	 * selection gives an empty string.
	 */
	final String joinPhotoIds() {
		String photoIds = "";
		for (int i = 0; i < selectedPhotos.size(); i++) {
			photoIds += selectedPhotos.get(i).serverId + ",";
		}
		return photoIds;
	}

	/**
	 * Created and shown each time requestLocation runs.
	 */
	ProgressDialog locationDialog;
	/**
	 * Location sent with a new comment; filled from the saved location in showArticle.
	 */
	LocationBean location;

	/**
	 * These views belong to the activity layout, while findHeaderViews searches the separately
	 * inflated header.
	 */
	private void findViews() {
		listView = (LoadNextListView) findViewById(R.id.lvContent);
		imageButton1 = (ImageButton) findViewById(R.id.imgbImage1);
		imageButton2 = (ImageButton) findViewById(R.id.imgbImage2);
		imageButton3 = (ImageButton) findViewById(R.id.imgbImage3);
		imageArea = (LinearLayout) findViewById(R.id.linImageArea);
		addImageButton = (ImageButton) findViewById(R.id.imgbImageAdd);
		imageTips = (TextView) findViewById(R.id.tvImageTips);
		sendButton = (Button) findViewById(R.id.btnSend);
		scrollTopButton = (ImageButton) findViewById(R.id.imgbUp);
		replyEdit = (EditText) findViewById(R.id.edtReply);
		imageAreaLine = (ImageView) findViewById(R.id.imgVImageAreaLine);
		imageSelectArea = (RelativeLayout) findViewById(R.id.seleteImageArea);

	}

	private void findHeaderViews() {
		titleView = (TextView) headerView.findViewById(R.id.tvTitle);
		dateView = (TextView) headerView.findViewById(R.id.tvDate);
		integralView = (TextView) headerView.findViewById(R.id.tvIntegral);
		contentWebView = (WebView) headerView.findViewById(R.id.webContent);
		likeButton = (Button) headerView.findViewById(R.id.btnLike);
		noCommentLayout = (RelativeLayout) headerView
				.findViewById(R.id.rltNoComment);
	}

	// ---方法--- //
	@Override
	public void onLoadNext() {
		loadNextComments();
	}

	/**
	 * Position 0 is the article header, so the scroll-to-top button shows once the header has
	 * scrolled past the first visible slot.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Logger.info("firstVisibleItem:" + firstVisibleItem);
		if (firstVisibleItem > 0) {
			scrollTopButton.setVisibility(View.VISIBLE);
		} else {
			scrollTopButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbImageAdd:
			if (selectedPhotos.size() > 0) {
				if (imageAreaShown) {
					hideImageArea();
					imageAreaShown = false;
				} else {
					showImageArea();
					imageAreaShown = true;
				}
			} else {
				openPhotoAlbum();
			}

			break;
		case R.id.imgbUp:

			if (Build.VERSION.SDK_INT > 10) {
				listView.setSelection(0);
			} else {
				listView.setSelection(0);
			}
			scrollTopButton.setVisibility(View.INVISIBLE);
			break;

		case R.id.btnComment:
			replyEdit.requestFocus();
			// 显示键盘并聚焦到评论的输入框
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(
					0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btnLike:
			likeArticle();
			break;
		case R.id.btnSend:
			sendComment();
			break;
		}
	}

	/**
	 * 改变点赞按钮样式和状态
	 * 
	 * @param like
	 */
	private void setLikeState(boolean like) {
			// 设置button为对应的样式
			if (like) {
				likeButton.setClickable(false);
				likeButton.setTextColor(getResources().getColor(R.color.green1));
				likeButton.setBackgroundResource(R.drawable.bg_article_detail_like_green);
				Drawable drawable = getResources().getDrawable(
								R.drawable.ic_article_detail_like_green);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// 设置图片参数
				likeButton.setCompoundDrawables(null, drawable, null, null);
				likeButton.setCompoundDrawablePadding(-8);
			} else {
				likeButton.setClickable(true);
				likeButton.setTextColor(getResources().getColor(R.color.brown2));
				likeButton.setBackgroundResource(R.drawable.bg_article_detail_like);
				Drawable drawable = getResources().getDrawable(
								R.drawable.ic_article_detail_like);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// 设置图片参数
				likeButton.setCompoundDrawables(null, drawable, null, null);
				likeButton.setCompoundDrawablePadding(-8);
			}
	}

	/**
	 * like the article
	 */
	private void likeArticle() {
		// 是否登录，点赞必须登陆
		if (!UserManager.isLoggedIn()) {
			ToastUtils.showToast(R.string.message_need_login, mContext);
			startActivity(new Intent(mContext, LoginActitvity.class));
			return;
		}

		addRequestHandle(ApiRequests.praiseArticle(mContext, article.article_id,
				new LikeCallback(mContext)));

	}

	/**
	 * The album is told how many photos may still be added; with 1 already selected it gets 3 - 1
	 * = 2.
	 */
	private void openPhotoAlbum() {
		Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
		intent.putExtra("imageCount",
				maxImageCount - selectedPhotos.size());
		startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
	}

	/**
	 * Slides the strip down by its own height and fades it to half opacity over 300 ms; the
	 * runnable posted at 500 ms runs after both animations have finished.
	 */
	private void hideImageArea() {
		com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageArea, "translationY",
				new float[] { 0, imageArea.getHeight() }).setDuration(300).start();
		com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageArea, "alpha", new float[] { 1f, 0.5f }).setDuration(300)
				.start();
		imageArea.postDelayed(new ArticleHideRunnable(this), 500);
	}

	/**
	 * Only a strip that is not VISIBLE is made visible and animated up from its own height to 0,
	 * so repeated calls do not restart the animation.
	 */
	private void showImageArea() {
		if (imageArea.getVisibility() != View.VISIBLE) {
			imageArea.setVisibility(View.VISIBLE);
			Logger.info("linImageArea.getHeight()" + imageArea.getHeight());
			com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageArea, "translationY",
					new float[] { imageArea.getHeight(), 0 }).setDuration(300).start();
			com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageArea, "alpha", new float[] { 5f, 1f })
					.setDuration(300).start();
		}
	}

	/**
	 * For n chosen photos, the first n buttons show thumbnails that open the delete screen for
	 * their index, the next button becomes an add-photo button and later ones are hidden. With 3
	 * or more, all three show thumbnails and no add button remains; with 0 the strip is hidden.
	 */
	private void refreshImageViews() {
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			showImageArea();
		}

		if (selectedPhotos.size() == 1) {
			loadThumb(imageButton1, selectedPhotos.get(0).getThumbUrl());
			imageButton1.setOnClickListener(new DeletePhotoClickListener(0));

			imageButton2.setVisibility(View.VISIBLE);
			imageButton2.setImageResource(R.drawable.btn_camera_rectangle);
			imageButton2.setOnClickListener(new AddPhotoClickListener());

			imageButton3.setVisibility(View.GONE);
		} else if (selectedPhotos.size() == 2) {
			loadThumb(imageButton1, selectedPhotos.get(0).getThumbUrl());
			imageButton1.setOnClickListener(new DeletePhotoClickListener(0));

			imageButton2.setVisibility(View.VISIBLE);
			loadThumb(imageButton2, selectedPhotos.get(1).getThumbUrl());
			imageButton2.setOnClickListener(new DeletePhotoClickListener(1));

			imageButton3.setVisibility(View.VISIBLE);
			imageButton3.setImageResource(R.drawable.btn_camera_rectangle);
			imageButton3.setOnClickListener(new AddPhotoClickListener());
		} else if (selectedPhotos.size() >= 3) {
			loadThumb(imageButton1, selectedPhotos.get(0).getThumbUrl());
			imageButton1.setOnClickListener(new DeletePhotoClickListener(0));

			imageButton2.setVisibility(View.VISIBLE);
			loadThumb(imageButton2, selectedPhotos.get(1).getThumbUrl());
			imageButton2.setOnClickListener(new DeletePhotoClickListener(1));

			loadThumb(imageButton3, selectedPhotos.get(2).getThumbUrl());
			imageButton3.setVisibility(View.VISIBLE);
			imageButton3.setOnClickListener(new DeletePhotoClickListener(2));
		} else {
			hideImageArea();
		}
	}

	/**
	 * A bitmap the loader returns right away is shown directly; otherwise the placeholder is set,
	 * and the callback given to the loader holds the target view.
	 */
	private void loadThumb(ImageView imageView, String url) {
		Bitmap da = ImageLoader2.getInstance().load(url, thumbSize,
				new ArticleImageLoadCallback(this, imageView));
		if (da != null) {
			imageView.setImageBitmap(da);
		} else {
			imageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
	}

	// ---Listener--- //
	@Override
	public void onCommentClick(int position) {
		if (commentAdapter.focusedPosition == position) {
			replyToId = NO_SELECTION;
			replyPosition = NO_SELECTION;
			replyToUserName = EMPTY_STRING;
			replyToUserId = EMPTY_STRING;
			refreshReplyState();
			commentAdapter.focusedPosition = -1;
		} else {
			commentAdapter.focusedPosition = -1;
			if (commentAdapter.selfPosition == position) {
				commentAdapter.selfPosition = -1;
			} else {
				commentAdapter.selfPosition = position;
			}
		}

		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPraiseClick(long commentId, int position) {
	}

	@Override
	public void onReplyClick(long commentId, String rReplyName, int position) {
		// 点了评论
		if (replyToId == commentId
				&& replyToUserName.equals(rReplyName)
				&& replyPosition == position
				&& replyToUserId.equals(EMPTY_STRING)) {
			replyToId = NO_SELECTION;
			replyPosition = NO_SELECTION;
			replyToUserName = EMPTY_STRING;
			commentAdapter.focusedPosition = -1;
		} else {
			replyToId = (int) commentId;
			replyToUserName = rReplyName;
			replyPosition = position;
			replyToUserId = EMPTY_STRING;
			commentAdapter.focusedPosition = position;
		}
		commentAdapter.selfPosition = -1;
		commentAdapter.notifyDataSetChanged();
		refreshReplyState();
	}

	/**
	 * The like request is sent only for a logged-in user and a comment not yet liked; otherwise
	 * the tap just closes the row's selection without a login prompt.
	 */
	@Override
	public void onLikeClick(long commentId, int position) {
		// 判断登录
		if (UserManager.isLoggedIn()
				&& !commentAdapter.comments.get(position).is_praise) {
			addRequestHandle(ApiRequests.praiseCommentId(mContext,
					(int) commentId, new CommentPraiseCallback(mContext,
							position)));
		}
		commentAdapter.selfPosition = -1;
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * The row selection is cleared before the confirmation dialog; the positive button's listener
	 * gets the comment id and row position.
	 */
	@Override
	public void onDeleteClick(long commentId, int position) {
		commentAdapter.selfPosition = -1;
		commentAdapter.notifyDataSetChanged();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定要删除吗?");
		builder.setPositiveButton("确定", new CommentDeleteClickListener(this,
				commentId, position));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Same toggle as onReplyClick, but the target also includes the replier's id, so replies go to
	 * that user inside the comment thread.
	 */
	@Override
	public void onReplyUserClick(String replyUserId, String replyName,
			long commentId, int position) {
		if (replyToId == commentId
				&& replyToUserName.equals(replyName)
				&& replyPosition == position
				&& replyToUserId.equals(replyUserId)) {
			replyToId = NO_SELECTION;
			replyPosition = NO_SELECTION;
			replyToUserName = EMPTY_STRING;
			replyToUserId = EMPTY_STRING;
			commentAdapter.focusedPosition = -1;
		} else {
			replyToId = (int) commentId;
			replyToUserName = replyName;
			replyPosition = position;
			replyToUserId = replyUserId;
			commentAdapter.focusedPosition = position;
		}
		commentAdapter.selfPosition = -1;
		commentAdapter.notifyDataSetChanged();
		refreshReplyState();
	}

	/**
	 * Upload photo callback
	 * 
	 */
	class PhotoUploadCallback extends ApiCallback {

		private int photoIndex;

		public PhotoUploadCallback(Context context, int position) {
			super(context);
			photoIndex = position;

		}

		@Override
		public void onStart() {
			super.onStart();
			if (progressDialog == null)
				progressDialog = new ProgressDialog(mContext);
			try {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

				progressDialog.setMessage("正在提交图片");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failed upload hides the dialog and cancels every pending request for this context,
			// which also stops the rest of the photo chain, so no comment is posted.
			super.onFailure(statusCode, headers, responseString, throwable);

			progressDialog.hide();
			HttpClient2.getInstance().cancelRequests(mContext, true); // 上传任务失败，终止所有request
		}

		@Override
		public void onFail(String failDescrip) {
			super.onFail(failDescrip);
			progressDialog.hide();
			HttpClient2.getInstance().cancelRequests(mContext, true);
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			try {
				selectedPhotos.get(photoIndex).isUpload = true;
				String serverId = jsonObject.getString("photo_id");
				selectedPhotos.get(photoIndex).serverId = String
						.valueOf(serverId);
				Logger.info("photo_id:" + serverId);
				uploadPhotos();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发表评论回调
	 */
	class CommentSubmitCallback extends ApiCallback {

		public CommentSubmitCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			if (progressDialog == null)
				progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("正在提交评论…");
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onDo(final JSONObject response) {
			super.onDo(response);
			ArticleCommentBean comment = null;
			try {
				com.google.gson.Gson g = new com.google.gson.Gson();
				comment = g.fromJson(response.toString(),
						ArticleCommentBean.class);

			} catch (Exception e) {
			}

			if (comment != null) {
				commentAdapter.comments.add(0, comment);
				commentAdapter.notifyDataSetChanged();
			}
			// 重置本地变量
			replyEdit.setText(EMPTY_STRING);
			pendingPhotoIds = EMPTY_STRING;
			selectedPhotos.clear();
			refreshImageViews();
			hideImageArea();
			updateNoCommentView();
			// 已提交的评论数
			commentCount++;
			article.comment_num++;
			// 输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			ToastUtils.showToast("评论已发表", mContext);
			InManApplication
					.getPreferences()
					.edit()
					.putLong("last_send_article_timestamp",
							System.currentTimeMillis()).commit();

		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.hide();
			}
		}

	}

	/**
	 * 获取评论列表回调
	 */
	class CommentListCallback extends ApiCallback {

		CommentListCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);

			try {
				Logger.info(response.toString());
				com.google.gson.Gson g = new com.google.gson.Gson();

				List<ArticleCommentBean> comments = g.fromJson(
						response.getString("comment_list"),
						new ArticleCommentListType(this).getType());

				Logger.info(comments.toString());
				// 如果管理员回复评论 则将管理员的回复加到reply_list里
				for (int i = 0; i < comments.size(); i++) {
					// An admin answer is put first in reply_list as a reply from user id "-1"
					// named "小编", so the adapter can show it like any other reply.
					if (comments.get(i).is_answer) {
						ArticleCommentBean.ReplyList replyList = new ArticleCommentBean().new ReplyList();
						// 管理员的user_id用-1表示
						replyList.user_id = "-1";
						replyList.user_name = "小编";
						replyList.content = comments.get(i).answer;
						comments.get(i).reply_list.add(0, replyList);
					}
				}
				if (refresh)
					commentAdapter.comments.clear();

				if (comments.size() == 0 || comments.size() < pageSize) {
					noMoreComments = true;
					listView.setState(ListState.LoadState.NO_MORE);
				} else {
					if (!refresh) {
						page++;
						listView.setState(ListState.LoadState.LOADING);
					}
				}

				commentAdapter.comments.addAll(comments);
				commentAdapter.notifyDataSetChanged();

				updateNoCommentView();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onFail(String reason) {
			super.onFail(reason);
			if (refresh)
				showEmptyView(reason);
		}

		@Override
		public void onStart() {
			super.onStart();
			if (refresh)
				showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hideLoading();
		}

	}

	/**
	 * 评论点赞回调
	 */
	class CommentPraiseCallback extends ApiCallback {
		/**
		 * Row index captured when the like was tapped; the response updates the comment at this
		 * index.
		 */
		int commentPosition;

		public CommentPraiseCallback(Context context, int position) {
			super(context);
			commentPosition = position;
			showProgressDialog();
		}

		@Override
		public void onDo(final JSONObject response) {
			super.onDo(response);

			com.google.gson.Gson g = new com.google.gson.Gson();
			ArticleCommentBean.UserPraise praiseBean = g.fromJson(response.toString(),
					ArticleCommentBean.UserPraise.class);
			commentAdapter.comments.get(commentPosition).praise_list
					.add(praiseBean);
			commentAdapter.comments.get(commentPosition).praise_number++;
			commentAdapter.comments.get(commentPosition).is_praise = true;
			commentAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 评论删除
	 */
	class CommentDeleteCallback extends ApiCallback {

		/**
		 * Row removed from the adapter once the server confirms the delete.
		 */
		int commentPosition;

		public CommentDeleteCallback(Context context, int position) {
			super(context);
			commentPosition = position;
			Logger.info(" HttpDeleteComment position:" + position);
			showProgressDialog();

		}

		@Override
		public void onDo(final JSONObject response) {
			super.onDo(response);
			commentAdapter.comments.remove(commentPosition);
			Logger.info(" HttpDeleteComment do position:" + commentPosition);
			commentAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 回复提交
	 */
	class ReplySubmitCallback extends ApiCallback {

		public ReplySubmitCallback(Context context) {
			super(context);
			showProgressDialog();
		}

		@Override
		public void onDo(final JSONObject response) {
			super.onDo(response);ArticleCommentBean.ReplyList replyBean;
			com.google.gson.Gson g = new com.google.gson.Gson();
			replyBean = g.fromJson(
					response.toString(),
					ArticleCommentBean.ReplyList.class);
			commentAdapter.comments.get(replyPosition).reply_list
					.add(replyBean);
			commentAdapter.notifyDataSetChanged();
			replyToUserName = EMPTY_STRING;
			replyToId = NO_SELECTION;
			replyPosition = NO_SELECTION;
			replyToUserId = EMPTY_STRING;
			commentAdapter.focusedPosition = -1;
			commentAdapter.notifyDataSetChanged();
			refreshReplyState();
			DensityUtils.hideSoftInput(mContext, replyEdit);
		}
	}

	/**
	 * 点赞
	 */
	class LikeCallback extends ApiCallback {

		public LikeCallback(Context context) {
			super(context);
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			article.is_praise = true;
			article.praise_num = article.praise_num + 1;
			likeButton.setText(String.valueOf(article.praise_num));
			ArticleEvents
					.sendLikeChanged(mContext, article.article_id,
							1);
			setLikeState(article.is_praise);
		}
	}

	/**
	 * 位置信息获取
	 */
	private void requestLocation() {
		long startTime = System.currentTimeMillis();
		Logger.info("stratTime:" + startTime);
		locationDialog = new ProgressDialog(mContext);
		locationDialog.setMessage("正在获取地理位置…");
		locationDialog.show();
		LocationClient locationClient = new LocationClient(
				getApplicationContext());

		locationClient.registerLocationListener(new ArticleLocationListener(
				this, locationClient, startTime));

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);

		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * Opens the delete screen with the whole selection as JSON plus the tapped index; its result
	 * replaces selectedPhotos in onActivityResult.
	 */
	class DeletePhotoClickListener implements View.OnClickListener {
		private int photoIndex;

		DeletePhotoClickListener(int imageIndex) {
			photoIndex = imageIndex;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mContext, PhotoDeleteActivity.class);
			com.google.gson.Gson g = new com.google.gson.Gson();
			intent.putExtra("extras_localphoto_beans",
					g.toJson(selectedPhotos));
			intent.putExtra("currentCount", photoIndex);
			intent.putExtra("extras_url_type", 1);
			startActivityForResult(intent, REQUEST_PHOTO_DELETE);
		}

	}

	/**
	 * Same album launch as openPhotoAlbum, used by the slot after the last thumbnail, and limited
	 * to the remaining capacity.
	 */
	class AddPhotoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// 打开相册
			Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
			intent.putExtra("imageCount",
					maxImageCount - selectedPhotos.size());
			startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
		}

	}

	/**
	 * Distinct request codes let onActivityResult tell album results apart from delete results.
	 */
	public static final int REQUEST_PHOTO_ALBUM = 1231;
	public static final int REQUEST_PHOTO_DELETE = 1024;

	/**
	 * The comment count is reported only when at least one comment was posted, and the screen
	 * closes either way.
	 */
	final void onCommentSend() {
		if (commentCount > 0) {
			Logger.info("sendCommentCount" + commentCount);
			ArticleEvents
					.sendCommentSuccess(mContext, article.article_id,
							commentCount);
		}
		finish();
	}

	/**
	 * Back always goes through onCommentSend, so the posted-comment count is reported before the
	 * screen closes.
	 */
	@Override
	public void onBackPressed() {
		onCommentSend();
	}

}
