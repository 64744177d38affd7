/*
 * Shows a paged list of nearby comments for the saved location's city and lets the user reply to a
 * comment, reply to a person inside it, or toggle a praise on it. Paging runs through
 * loadFirstPage and loadNextPage. These share the refreshing, page and noMoreData fields with
 * NearCommentListCallback, so the callback knows whether to replace or append rows. Reply and
 * praise requests carry a row position, and their callbacks patch that row in adapter.comments
 * locally instead of reloading the list. The reply box is a slide-in panel driven by showReplyBox
 * and hideReplyBox, with replyPosition and replyToUser recording which row and person it currently
 * targets.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CommentAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.CommentNearBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 附近的人
 */
public class NearFragment extends BaseHeadFragment implements
		CommentAdapter.CommentActionListener, XListView.IXListViewListener {
	/**
	 * Built once and returned again on later onCreateView calls, so the list's rows survive the
	 * fragment's view being recreated.
	 */
	private View cachedRootView;
	private XListView listView;
	private TextView emptyView;
	private ImageView typeImage;
	private CommentAdapter adapter;
	private LocationBean location;
	private View headView;
	private TextView messageCountView;
	private RelativeLayout detailLayout;
	private LinearLayout emptyLayout;
	LinearLayout replyLayout;
	private EditText replyEdit;
	private Button sendButton;
	/**
	 * Set only after onCreateView has built every view and read the location; setUserVisibleHint
	 * checks it because the hint can arrive before the list and location exist.
	 */
	private boolean loaded = false;// 视图是否已创建
	/**
	 * The row that the reply box or a pending praise refers to. PraiseCallback reads it when the
	 * response arrives, so it uses whichever row was clicked last at that moment.
	 */
	private int replyPosition;// 点了评论的那一项的位置
	private long commentId;// 评论id

	/**
	 * Shared with NearCommentListCallback: true means the response replaces the list, false means
	 * it is appended.
	 */
	private boolean refreshing = true;// 是否正在下拉刷新
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Set once a page returns fewer than pageSize items; loadNextPage then sends nothing until
	 * loadFirstPage clears it.
	 */
	private boolean noMoreData = false;

	/**
	 * Empty when replying to the comment itself, a user id when replying to a person in its reply
	 * list; onReplyClick compares it to decide whether a repeated click closes the box.
	 */
	private String replyToUser = "";// 被评论人的id

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 可见且视图已创建时加载第一页
		if (isVisible() && isVisibleToUser && loaded) {
			// Runs each time the tab becomes visible after creation, so the list is reset to its
			// first page every time.
			loadFirstPage();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so the analytics page time covers resume to pause.
		MobclickAgent.onPageEnd("茵悦汇-附近");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so the cached root is detached from its previous
		// container before it is returned again; Android throws if a view that is still attached
		// is added to another parent.
		if (cachedRootView != null) {
			ViewGroup parent = (ViewGroup) cachedRootView.getParent();
			if (parent != null) {
				parent.removeView(cachedRootView);
			}
		} else {
			super.onCreateView(inflater, container, savedInstanceState);
			cachedRootView = inflater.inflate(R.layout.fragment_near_part,
					container, false);
			// Must be read before any load, since both load methods send location.city.
			location = LocationHelper.getSavedLocation();
			// The view returned by addContentView becomes the cached root, and initViews searches
			// that view.
			cachedRootView = addContentView(cachedRootView);

			initViews();
			showHead();
			headView = inflater.inflate(R.layout.listitem_message_head,
					container, false);
			detailLayout = (RelativeLayout) headView
					.findViewById(R.id.btn_message_detail);
			emptyLayout = (LinearLayout) cachedRootView
					.findViewById(R.id.lineEmpty);
			detailLayout
					.setOnClickListener(new NearMessageClickListener(NearFragment.this));
			messageCountView = (TextView) headView
					.findViewById(R.id.tvMessageCount);
			// The fragment is passed as the CommentActionListener, so clicks in rows come back to
			// onCommentClick, onReplyClick and onPraiseClick.
			adapter = new CommentAdapter(getActivity(), this);
			listView.setAdapter(adapter);
			// Pull-down and pull-up gestures call onRefresh and onLoadMore below.
			listView.setXListViewListener(this);

			// 获取焦点以接收按键事件
			cachedRootView.setFocusableInTouchMode(true);
			cachedRootView.requestFocus();
			cachedRootView.setOnKeyListener(new NearBackKeyListener(NearFragment.this));

			// From here on setUserVisibleHint may load data.
			loaded = true;
		}
		return cachedRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("茵悦汇-附近");
		// Re-read on every resume so later requests use the most recently saved city.
		location = LocationHelper.getSavedLocation();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViews() {
		listView = (XListView) cachedRootView.findViewById(R.id.plvContent);
		emptyView = (TextView) cachedRootView.findViewById(R.id.tvEmpty);
		typeImage = (ImageView) cachedRootView.findViewById(R.id.imgvType);
		sendButton = (Button) cachedRootView.findViewById(R.id.btnSend);
		replyEdit = (EditText) cachedRootView.findViewById(R.id.edtReply);
		replyLayout = (LinearLayout) cachedRootView.findViewById(R.id.linReply);
	}

	/**
	 * Resets paging so the response replaces the list instead of appending to it.
	 */
	private void loadFirstPage() {
		refreshing = true;
		page = 1;
		noMoreData = false;
		Logger.info(location.city);
		addRequestHandle(ApiRequests.getNearbyComments(getActivity(),
				location.city, page, pageSize, new NearCommentListCallback(
						getActivity())));
	}

	private void loadNextPage() {
		refreshing = false;
		if (!noMoreData) {
			// Page is recomputed from the row count: 40 rows with pageSize 20 gives 40/20+1 = 3,
			// and 45 rows also gives 3 because integer division drops the remainder.
			page = adapter.getCount() / pageSize + 1;
			addRequestHandle(ApiRequests.getNearbyComments(getActivity(),
					location.city, page, pageSize, new NearCommentListCallback(
							getActivity())));
		}
	}

	// 1.点击评论
	@Override
	public void onCommentClick(long commentId, String userName, int position) {
		// Replying to the comment itself, so any person chosen earlier in onReplyClick is cleared.
		replyToUser = "";
		// 第一次点击评论 进行初始化
		if (replyLayout.getVisibility() != View.VISIBLE) {
			showReplyBox();
			replyEdit.setHint("回复" + userName);
			// 点击事件
			sendButton.setOnClickListener(new NearFragmentTapListener(
					NearFragment.this, commentId, position));
			replyPosition = position;
		} else {
			if (replyPosition == position) {
				hideReplyBox();// 同一项再次点击则隐藏回复框
			} else {
				replyPosition = position;
				// The box stays open and is retargeted: the hint and the send listener now refer
				// to the newly clicked row.
				replyEdit.setHint("回复" + userName);
				// 点击事件
				sendButton.setOnClickListener(new NearFragmentClickListener(
						NearFragment.this, commentId, position));// 发送回复信息。
			}
		}
	}

	// 1.1点击回复输入框上面的发送按钮
	void sendComment(final long id, final int position,
			final String toUserId, final String toUserName) {
		Logger.info("commentId:" + id);
		// Kept in the fragment field as the last comment a send was attempted for.
		commentId = id;
		if (!UserManager.isLoggedIn()) {
			// 1评论需要登录状态
			ToastUtils.showToast(R.string.message_need_login, getActivity());
			startActivity(new Intent(getActivity(), LoginActitvity.class));
		} else {
			// 2输入合格
			String content = replyEdit.getText().toString().trim();
			// 代码中错误信息标识
			boolean hasError = false;
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(
						R.string.error_replay_length_cant_empty,
						getActivity());
				hasError = true;

			}
			// This check also runs after the empty check, so empty input shows both toasts; "abcd"
			// is rejected as too short while "abcde" passes.
			if (content.length() < 5) {
				ToastUtils.showToast(
						R.string.error_replay_length_too_short,
						getActivity());
				hasError = true;

			}
			if (hasError) {
				// 提醒用户但是不关闭软键盘
				replyEdit.requestFocus();
			} else {
				// 有回复对象时回复该用户，否则回复评论
				if (!(TextUtils.isEmpty(toUserId) || TextUtils
						.isEmpty(toUserName))) {
					// Both toUserId and toUserName must be non-empty to reply to a person; if
					// either is empty, the reply goes to the comment through addReply.
					addRequestHandle(ApiRequests.addReplyToUser(getActivity(),
							id, content, toUserId,
							new ReplyToUserCallback(getActivity(), position,
									toUserId, toUserName)));
				} else {
					addRequestHandle(ApiRequests.addReply(getActivity(), id,
							content, new ReplyCallback(getActivity(), position)));
				}

			}
		}

	}

	// 2.点击点赞
	@Override
	public void onPraiseClick(long commentId, int position) {
		// Stored for PraiseCallback, which finds the row through this field rather than through
		// its own copy.
		replyPosition = position;
		ApiRequests.praiseComment(getActivity(), commentId,
				new PraiseCallback(getActivity()));
	}

	// 3.点击回复列表中的人
	@Override
	public void onReplyClick(String userId, String userName, long commentId,
			int position) {
		// If reading the current user throws, the trace is printed and the method carries on to
		// open the reply box.
		try {
			if (userId.equals(UserManager.getUser().user_id)) {
				// 如果是自己不能进行回复自动返回
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (replyLayout.getVisibility() != View.VISIBLE) {
			// Stored so that a repeated click on the same person in the same row can close the
			// box.
			replyToUser = userId;
			showReplyBox();
			replyEdit.setHint("回复" + userName);
			sendButton.setOnClickListener(new NearFragmentOptionClickListener(
					NearFragment.this, commentId, position, userId, userName));
			replyPosition = position;
		} else {
			// Closing needs both the same row and the same person; clicking another person in the
			// same row retargets the box instead.
			if (replyPosition == position && replyToUser.equals(userId)) {
				hideReplyBox();
			} else {
				replyToUser = userId;
				replyPosition = position;
				replyEdit.setHint("回复" + userName);
				replyToUser = userId;
				sendButton
						.setOnClickListener(new NearFragmentActionClickListener(
								NearFragment.this, commentId, position, userId,
								userName));
			}
		}
	}

	// 加载的回调方法
	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		loadNextPage();
	}

	/**
	 * Handles each list page response, reading the fragment's refreshing flag when the response
	 * arrives to choose between replacing and appending rows.
	 */
	class NearCommentListCallback extends ApiCallback {

		NearCommentListCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);// 将返回的json数据转换成实体
			try {
				Gson gson = new Gson();
				List<CommentNearBean> nearComments = null;
				// comment_list holds a JSON string that Gson turns into a list of beans through
				// the type token; a missing key throws and is caught below.
				nearComments = gson.fromJson(
						jsonObject.getString("comment_list"),
						new CommentNearTypeToken(this).getType());
				Logger.info("nearComments.size():" + nearComments.size());

				if (refreshing) {
					// 第一页的数据
					adapter.comments.clear();
					if (nearComments.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
				}
				// 只有请求到数据才会把页面增加
				if (nearComments.size() > 0) {
					page++;
				}
				// With pageSize 20: 20 items enable pull-up loading, while 13 or 0 items set
				// noMoreData and disable it.
				if (nearComments.size() == pageSize) {
					// 如果请求到的数据等于页面数，设置为可以上拉，否则不开启
					listView.setPullLoadEnable(true);
				}
				if (nearComments.size() < pageSize) {
					noMoreData = true;
					listView.setPullLoadEnable(false);
				}
				adapter.comments.addAll(nearComments);
				adapter.notifyDataSetChanged();
				// Skipped if anything above throws, because the exception is only printed.
				hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Shows the full-page spinner only for a pull-down refresh while the list is empty.
			if (refreshing && (adapter == null || adapter.comments == null
					|| adapter.comments.size() < 1)) {
				showLoading();// 如果是下拉刷新的话
			}
		}

		@Override
		public void onFail(String msg) {
			super.onFail(msg);
			if (refreshing && (adapter == null || adapter.comments == null
					|| adapter.comments.size() < 1)) {
				showNoData();// 如果页面没有数据那么直接显示了数据为空。
			}
		}

		@Override
		public void onFinish() {
			// Stops both the pull-down and the pull-up indicator, whichever one this request
			// started.
			super.onFinish();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	// 回复评论的回调
	class ReplyCallback extends ApiCallback {
		/**
		 * Position captured when the request is sent. It hides the fragment field of the same
		 * name, so later clicks do not change which row is updated.
		 */
		private int replyPosition;// 评论的那一项的位置

		public ReplyCallback(Context context, int position) {
			super(context);
			replyPosition = position;
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			CommentNearBean commentNearBean = new CommentNearBean();

			// ReplyList is an inner class of CommentNearBean, so an outer instance is created just
			// to construct it.
			CommentNearBean.ReplyList item = commentNearBean.new ReplyList();
			// The text is read from the box when the response arrives, which is why the box is
			// cleared only after this, a few lines below.
			item.content = replyEdit.getText().toString().trim();
			item.user_id = UserManager.getUser().user_id;
			item.user_name = UserManager.getUser().user_name;
			// 回复完成后的操作
			adapter.comments.get(replyPosition).comment_num++;
			adapter.comments.get(replyPosition).reply_list.add(item);
			adapter.notifyDataSetChanged();
			replyEdit.setText("");
			Logger.info("position" + replyPosition);
			hideReplyBox();
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 回复评论中某人的回调
	class ReplyToUserCallback extends ApiCallback {
		/**
		 * Same role as in ReplyCallback, plus the person being replied to, which is copied into
		 * the new reply entry.
		 */
		private int replyPosition;
		private String toUserId;
		private String toUserName;

		public ReplyToUserCallback(Context context, int position,
								   String toUserId, String toUserName) {
			super(context);
			replyPosition = position;
			this.toUserId = toUserId;
			this.toUserName = toUserName;
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);

			CommentNearBean commentNearBean = new CommentNearBean();

			CommentNearBean.ReplyList item = commentNearBean.new ReplyList();
			item.content = replyEdit.getText().toString().trim();
			item.user_id = UserManager.getUser().user_id;
			item.user_name = UserManager.getUser().user_name;// 这两步都是获取到了用户登陆的信息
			item.to_user_id = toUserId;
			item.to_user_name = toUserName;
			// 回复完成后的操作
			adapter.comments.get(replyPosition).comment_num++;
			adapter.comments.get(replyPosition).reply_list.add(item);
			adapter.notifyDataSetChanged();
			replyEdit.setText("");

			hideReplyBox();
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Toggles the praise on the row at the fragment's replyPosition, using the row's is_praise
	 * flag to decide whether the praise was added or removed.
	 */
	class PraiseCallback extends ApiCallback {

		public PraiseCallback(Context context) {
			super(context);
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			// 点赞成功
			super.onDo(jsonObject);
			UserBean userBean = UserManager.getUser();
			// A praised row becomes unpraised: its count drops by one, and the current user's
			// entry is removed from the list of people who praised it.
			if (adapter.comments.get(replyPosition).is_praise) {
				// 如果此前是点赞的情况就取消赞
				adapter.comments.get(replyPosition).is_praise = false;
				adapter.comments.get(replyPosition).praise_num--;
				List<CommentNearBean.UserPraise> list = adapter.comments
						.get(replyPosition).user_praise_list;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).user_id.equals(userBean.user_id)) {
						adapter.comments.get(replyPosition).user_praise_list
								.remove(i);
						// Stops after the first match, so only one entry is removed even if the
						// user appears twice.
						break;
					}
				}
			} else {
				adapter.comments.get(replyPosition).is_praise = true;
				// 以上布尔值做一个标识，说明是否点赞过这个动态
				adapter.comments.get(replyPosition).praise_num++;
				CommentNearBean commentNearBean = new CommentNearBean();
				CommentNearBean.UserPraise praise = commentNearBean.new UserPraise();
				praise.user_id = userBean.user_id;
				praise.user_name = userBean.user_name;
				// 添加点赞的人
				adapter.comments.get(replyPosition).user_praise_list.add(praise);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Slides the panel down by its own height and fades it to half opacity over 300 ms, then posts
	 * NearFragmentHideRunnable to run after 500 ms, once both animations have ended.
	 */
	final void hideReplyBox() {

		ObjectAnimator
				.ofFloat(replyLayout, "translationY", 0, replyLayout.getHeight())
				.setDuration(300).start();
		ObjectAnimator.ofFloat(replyLayout, "alpha", 1,
				0.5f).setDuration(300).start();
		replyHidden = true;
		replyLayout.postDelayed(new NearFragmentHideRunnable(this), 500);// 延迟500毫秒执行
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 隐藏回复框
	boolean replyHidden = false;

	// 显示回复框
	private void showReplyBox() {
		// 显示回复框
		replyLayout.setVisibility(View.VISIBLE);
		Logger.info("linImageArea.getHeight()" + replyLayout.getHeight());
		// The panel is made visible first, then slides up from an offset equal to its current
		// height to its resting position over 300 ms, reversing hideReplyBox.
		ObjectAnimator.ofFloat(replyLayout, "translationY",
				replyLayout.getHeight(), 0).setDuration(300).start();
		ObjectAnimator.ofFloat(replyLayout, "alpha", 5, 1).setDuration(300)
				.start();

	}

}
