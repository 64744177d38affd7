/*
 * Feeds the photo-picking grid of PhotoAlbumActivity. An entry with an empty name becomes a camera
 * tile. Other entries show a local image, a checkbox and a selection overlay. Checking a box first
 * compares the activity's selectedCount with maxCount. At the limit the check is reverted and a
 * toast is shown. Otherwise the change is passed to the activity through OnPhotoSelectListener,
 * and the overlay follows the entity's selected flag afterwards. Views are recycled through a
 * holder stored as the view's tag.
 */
package com.Garrebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.evmerix.inman.R;

import com.Garrebex.common.ToastUtil;
import com.Garrebex.entity.ImageEntity;
import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.Garrebex.util.ImageDisplayHelper;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {

	/**
	 * Must be a PhotoAlbumActivity, because CheckedChangeListener casts it without checking.
	 */
	private Context context;
	private List<ImageEntity> photos;
	private int itemSize = 0;

	public PhotoAlbumAdapter(Context context, int itemSize, List<ImageEntity> imgs) {
		this.context = context;
		this.photos = imgs;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		AlbumViewHolder holder;

		if (view == null) {
			holder = new AlbumViewHolder();
			// 加载布局引入下面
			view = LayoutInflater.from(context).inflate(R.layout.image, null);
			holder.image = (ImageView) view.findViewById(R.id.imgV);
			holder.foreground = view.findViewById(R.id.view_fore);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkB_select);
			view.setTag(holder);
		} else {
			holder = (AlbumViewHolder) view.getTag();
		}

		// A layout inflated with a null parent has no layout params. A recycled view keeps the
		// square size set the first time.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}

		// Clears the bitmap a recycled view still holds, so the previous photo isn't shown while
		// the new one loads.
		holder.image.setImageBitmap(null);


		ImageEntity photo = photos.get(position);

		if (photo.getName().equals("")) {
			holder.image.setImageResource(R.drawable.take_photo);
			// The image tag is 0 for the camera tile and position + 1 for photos. For example,
			// position 3 gets tag 4, so no photo collides with the tile.
			holder.image.setTag(0);

			holder.foreground.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setTag(position + 1);

			// A remark longer than five characters is loaded as the image path instead of
			// getPath(). An empty remark falls back to the path.
			if (photo.getRemark().length() > 5) {
				ImageDisplayHelper.displayImage("file://" + photo.getRemark(), holder.image);
			} else {
				ImageDisplayHelper.displayImage("file://" + photo.getPath(), holder.image);
			}

			holder.checkBox.setVisibility(View.VISIBLE);

			// 先移除监听，避免复用视图时 setChecked 触发回调
			holder.checkBox.setOnCheckedChangeListener(null);

			holder.checkBox.setChecked(photo.isSelected());

			holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(holder, position));

			if (photo.isSelected()) {
				holder.foreground.setVisibility(View.VISIBLE);
			} else {
				holder.foreground.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	static class AlbumViewHolder {
		ImageView image;
		CheckBox checkBox;
		View foreground;
	}

	class AlbumClickListener implements View.OnClickListener {

		int position = 0;

		public AlbumClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			System.out.println("onClick-------" + position);
			if (context instanceof OnPhotoSelectListener) {
				((OnPhotoSelectListener) context).onPhotoSelectChanged(position);
			}
		}
	}

	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		int position = 0;
		AlbumViewHolder holder;

		public CheckedChangeListener(AlbumViewHolder holder, int position) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			System.out.println("onCheck-------" + position);
			((PhotoAlbumActivity) context).showSelected = false;

			// With maxCount 9 and selectedCount 9, a new check is undone. The listener is detached
			// around setChecked(false) so the undo doesn't call this method again.
			if (isChecked && ((PhotoAlbumActivity) context).selectedCount == ((PhotoAlbumActivity) context).maxCount) {
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(false);
				buttonView.setOnCheckedChangeListener(this);
				ToastUtil.showToast(context, "你最多只能选择" + ((PhotoAlbumActivity) context).maxCount + "张图片");
			} else {
				if (context instanceof OnPhotoSelectListener) {
					((OnPhotoSelectListener) context).onPhotoSelectChanged(position);
				}
			}

			// Reads the flag after the context has handled the change. A rejected check leaves the
			// flag, and so the overlay, as it was.
			if (photos.get(position).isSelected()) {
				holder.foreground.setVisibility(View.VISIBLE);
			} else {
				holder.foreground.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Implemented by the hosting context, which updates the entity's selected flag for the given
	 * position.
	 */
	public interface OnPhotoSelectListener {

		boolean onPhotoSelectChanged(int position);
	}
}
