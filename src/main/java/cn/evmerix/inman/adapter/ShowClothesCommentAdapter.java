/*
 * Binds a comment list from the public comments list, reusing row views through a
 * CommentViewHolder kept in the view tag. Each row shows an avatar, a name, an optional reply
 * target, the content, and the time with place. Each row also has one action button whose meaning
 * depends on authorship: the user read from UserManager at construction can delete their own
 * comments and reply to anyone else's. Avatar taps open UserHomeActivity directly. Delete and
 * reply taps go to the CommentActionListener with the row position.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.bean.ShowClothesCollectionsCommentBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.ui.UserHomeActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowClothesCommentAdapter extends BaseAdapter {
	/**
	 * Row data in display order; positions passed to CommentActionListener index into this list.
	 */
	public List<ShowClothesCollectionsCommentBean> comments;
	public Context context;
	/**
	 * Read once in the constructor; when it is null every row offers reply, not delete.
	 */
	public UserBean currentUser;
	public CommentActionListener listener;
	public LayoutInflater inflater;
	/**
	 * The value -1 matches no row; a matching row by another user gets the green reply icon, while
	 * own comments ignore it.
	 */
	public int highlightedPosition = -1;// 第几条评论高亮显示
	public int avatarSize;

	public ShowClothesCommentAdapter(Context context, CommentActionListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		comments = new ArrayList<ShowClothesCollectionsCommentBean>();
		avatarSize = (int) DensityUtils.dpToPx(48, context);
		currentUser = UserManager.getUser();
		this.listener=listener;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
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
		// Rows are inflated only when the list has no recycled view to pass back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_show_clothes_collections_comment, null);
		}

		CommentViewHolder holder = getViewHolder(convertView);
		final ShowClothesCollectionsCommentBean bean = comments.get(position);
		
		Logger.info("bean.user_avatar:"+bean.user_avatar);
		// 头像
		ImageLoaderHelper.displayWithListener(bean.user_avatar, holder.avatarImage,
				new ImageLoaderHelper.ColorPlaceholderListener());

		// 姓名
		holder.nameText.setText(bean.user_name);

		// 回复某人/回复某某某
		if (TextUtils.isEmpty(bean.to_user_id)) {
			// An empty to_user_id marks a top-level comment; INVISIBLE keeps the reply labels'
			// layout space rather than collapsing it.
			holder.statusText.setVisibility(View.INVISIBLE);
			holder.replyNameText.setVisibility(View.INVISIBLE);
		} else {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.replyNameText.setVisibility(View.VISIBLE);
			holder.replyNameText.setText(bean.to_user_name);
		}

		// 评论内容
		holder.contentText.setText(bean.content);

		// 时间、位置
		holder.timeLocationText.setText(bean.time_desc + "     " + bean.city + bean.district);

		// The poster's id is fixed into the listener at bind time, so a recycled row opens the
		// user it currently shows.
		holder.avatarImage.setOnClickListener(new CommentUserClickListener(bean.user_id));

		// 根据当前用户跟评论用户的关系显示 评论/删除
		holder.commentOrDeleteButton.setImageResource(R.drawable.ic_near_comment_brown);
		holder.commentOrDeleteButton.setOnClickListener(new CommentReplyClickListener(position));
		// Own comments get the delete icon and handler; otherwise reply is wired, and the icon
		// turns green only at highlightedPosition. Both branches set the icon and the listener, so
		// a recycled row never keeps the other state.
		if (currentUser != null && currentUser.user_id.equals(bean.user_id)) {
			holder.commentOrDeleteButton.setImageResource(R.drawable.ic_near_delete_brown);
			holder.commentOrDeleteButton.setOnClickListener(new CommentDeleteClickListener(position));
		} else {
			if (highlightedPosition == position) {
				holder.commentOrDeleteButton.setImageResource(R.drawable.ic_near_comment_green);
			} else {
				holder.commentOrDeleteButton.setImageResource(R.drawable.ic_near_comment_brown);
			}
			holder.commentOrDeleteButton.setOnClickListener(new CommentReplyClickListener(position));
		}

		// 最后一行显示bottom分割线
		if (position < comments.size() - 1) {
			holder.contentLayout.setBackgroundResource(R.drawable.bg_article_detail_midle);
			holder.bottomImage.setVisibility(View.GONE);
		} else {
			holder.contentLayout.setBackgroundResource(R.drawable.bg_article_detail_bottom);
			holder.bottomImage.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private CommentViewHolder getViewHolder(View rootView) {
		// Reuses the holder cached in the tag after a row's first bind, avoiding repeated
		// findViewById calls.
		CommentViewHolder holder = (CommentViewHolder) rootView.getTag();
		if (holder == null) {
			holder = new CommentViewHolder(rootView);
			rootView.setTag(holder);
		}

		return holder;
	}

	private class CommentViewHolder {
		private LinearLayout contentLayout;
		private CircleImageView avatarImage;
		private LinearLayout nameArea;
		private TextView nameText;
		private TextView replyNameText;
		private TextView statusText;
		private TextView contentText;
		private TextView timeLocationText;
		private ImageButton commentOrDeleteButton;
		private ImageView dividerImage;
		private ImageView bottomImage;

		public CommentViewHolder(View contentView) {
			contentLayout = (LinearLayout) contentView.findViewById(R.id.linContent);
			avatarImage = (CircleImageView) contentView.findViewById(R.id.avatar);
			nameArea = (LinearLayout) contentView.findViewById(R.id.nameArea);
			nameText = (TextView) contentView.findViewById(R.id.name);
			statusText = (TextView) contentView.findViewById(R.id.status);
			replyNameText = (TextView) contentView.findViewById(R.id.name2);

			contentText = (TextView) contentView.findViewById(R.id.content);
			timeLocationText = (TextView) contentView.findViewById(R.id.timeAndLocation);
			commentOrDeleteButton = (ImageButton) contentView.findViewById(R.id.commentOrDelete);
			dividerImage = (ImageView) contentView.findViewById(R.id.imgvDivider);
			bottomImage = (ImageView) contentView.findViewById(R.id.imgvBottom);
		}
	}

	class CommentUserClickListener implements View.OnClickListener {
		String userId;

		CommentUserClickListener(String userId) {
			this.userId = userId;
		}

		public void onClick(View v) {
			// Passes the tapped comment author's id as extras_user_id to UserHomeActivity.
			Intent intent = new Intent(context, UserHomeActivity.class);
			intent.putExtra("extras_user_id", userId);
			context.startActivity(intent);
		}
	}

	/**
	 * Sends the bound row position to CommentActionListener.delete; it is attached only to the
	 * current user's own comments.
	 */
	class CommentDeleteClickListener implements View.OnClickListener {
		int position;

		CommentDeleteClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			listener.delete(position);
		}
	}

	
	/**
	 * Sends the bound row position to CommentActionListener.comment, used for replies on other
	 * users' comments.
	 */
	class CommentReplyClickListener implements View.OnClickListener {
		int position;

		CommentReplyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			listener.comment(position);
		}
	}

	/**
	 * Both methods get an index into comments; the adapter itself changes no data.
	 */
	public interface CommentActionListener {
		public void delete(int position);
		public void comment(int position);
	}
}
