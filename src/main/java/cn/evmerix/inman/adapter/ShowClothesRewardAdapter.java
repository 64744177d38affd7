/*
 * Binds the list of users who gave a reward from the public rewards list, reusing views through a
 * RewardViewHolder kept in the view tag. Each row shows an avatar, a name, and a VIP level icon
 * set by UserManager. It also shows badges toggled by is_bind and is_yinyuejia, plus city and
 * district, with a closing image under the last row only. Tapping anywhere in a row's content area
 * opens UserHomeActivity for that user. The form of the launch depends on a comparison with the
 * user read once at construction.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.bean.RewardBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.ui.UserHomeActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowClothesRewardAdapter extends BaseAdapter {
	public List<RewardBean> rewards;
	public Context context;
	public UserBean currentUser;
	public LayoutInflater inflater;
	public int avatarSize;

	public ShowClothesRewardAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		rewards = new ArrayList<RewardBean>();
		avatarSize = (int) DensityUtils.dpToPx(48, context);
		currentUser = UserManager.getUser();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return rewards == null ? 0 : rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_show_clothes_collections_reward, null);
		}

		RewardViewHolder holder = getViewHolder(convertView);
		final RewardBean bean = rewards.get(position);

		// 头像
		ImageLoaderHelper.display(bean.user_avatar, holder.avatarImage);

		// 姓名
		holder.nameText.setText(bean.user_name);

		// 所有内容区域
		holder.contentArea.setOnClickListener(new RewardUserClickListener(
				bean.user_id));

		// 是否绑定了手机
		if (bean.is_bind) {
			// Each badge is set to VISIBLE or GONE on every bind, so a recycled row never keeps
			// another user's badge.
			holder.phoneBindImage.setVisibility(View.VISIBLE);
		} else {
			holder.phoneBindImage.setVisibility(View.GONE);
		}

		// 是否是inman er
		if (bean.is_yinyuejia) {
			holder.inmanerImage.setVisibility(View.VISIBLE);
		} else {
			holder.inmanerImage.setVisibility(View.GONE);
		}

		// 用户级别
		UserManager.setSmallVipIcon(holder.vipLevelImage, bean.user_rank);

		// 行下方
		if (position == getCount() - 1) {
			// Only position getCount() - 1 shows the bottom image; with three rewards that is
			// position 2.
			holder.bottomImage.setVisibility(View.VISIBLE);
		} else {
			holder.bottomImage.setVisibility(View.GONE);
		}

		// 地址
		holder.addressText.setText(bean.city + bean.district);

		return convertView;
	}

	private RewardViewHolder getViewHolder(View rootView) {
		// The holder built on a row's first bind is cached in its tag and reused on later binds.
		RewardViewHolder holder = (RewardViewHolder) rootView.getTag();
		if (holder == null) {
			holder = new RewardViewHolder(rootView);
			rootView.setTag(holder);
		}

		return holder;
	}

	private class RewardViewHolder {
		private CircleImageView avatarImage;
		private LinearLayout nameArea;
		private TextView nameText;
		private ImageView vipLevelImage;
		private ImageView phoneBindImage;
		private ImageView inmanerImage;
		private TextView addressText;
		private ImageView bottomImage;

		private RelativeLayout contentArea;

		public RewardViewHolder(View contentView) {
			avatarImage = (CircleImageView) contentView
					.findViewById(R.id.avatar);
			nameArea = (LinearLayout) contentView.findViewById(R.id.nameArea);
			nameText = (TextView) contentView.findViewById(R.id.name);
			vipLevelImage = (ImageView) contentView.findViewById(R.id.vipLevel);
			phoneBindImage = (ImageView) contentView
					.findViewById(R.id.phoneBind);
			inmanerImage = (ImageView) contentView.findViewById(R.id.isInmaner);
			bottomImage = (ImageView) contentView.findViewById(R.id.bottom);
			addressText = (TextView) contentView.findViewById(R.id.address);

			contentArea = (RelativeLayout) contentView
					.findViewById(R.id.contentArea);
		}
	}

	class RewardUserClickListener implements View.OnClickListener {
		String userId;

		RewardUserClickListener(String userId) {
			this.userId = userId;
		}

		public void onClick(View v) {
			// For the current user the intent carries no extras_user_id; any other user, or a null
			// current user, gets the id as that extra.
			if (currentUser != null && currentUser.user_id.equals(userId)) {
				// 查看我的页面
				Intent intent = new Intent(context, UserHomeActivity.class);
				context.startActivity(intent);
			} else {
				// 查看他人页面
				Intent intent = new Intent(context, UserHomeActivity.class);
				intent.putExtra("extras_user_id", userId);
				context.startActivity(intent);
			}
		}
	}
}
