/*
 * Binds a list of image directories to rows. Each row shows the directory's cover thumbnail, its
 * name, its image count and a selection mark. Rows are recycled through a view holder stored as
 * the view's tag, so the views inside a row are looked up only once.
 */
package com.Garrebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;

import com.Garrebex.entity.ImageDirEntity;
import com.Garrebex.util.ImageDisplayHelper;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly on every call rather than copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ImageDirEntity> files;

	public FolderAdapter(Context context, ArrayList<ImageDirEntity> files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position comes from the list view and must lie in [0, files.size()); there is no
		// bounds check here.
		ImageDirEntity file = files.get(position);
		View v = convertView;
		FileViewHolder holder;
		// A new row is inflated only when there is no recycled view, and its holder is kept as the
		// tag. Recycled rows take the else branch and reuse the same child views.
		if (convertView == null) {
			holder = new FileViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.list_file, null);
			holder.thumb = (ImageView) v.findViewById(R.id.imgV_listFile);
			holder.name = (TextView) v.findViewById(R.id.tv_listFile_Name);
			holder.count = (TextView) v.findViewById(R.id.tv_listFile_count);
			holder.selectIcon = (ImageView) v.findViewById(R.id.imgV_listFile_select);
			v.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}

		ImageDisplayHelper.displayImage("file://" + file.getCoverPath(), holder.thumb);
		holder.name.setText(file.getDirName());
		holder.count.setText(file.getImgCount() + "张");

		// Visibility is set in both branches, so a recycled row never keeps the mark of the
		// directory it showed before.
		if (file.isSelected()) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}
		return v;
	}

	class FileViewHolder {
		ImageView thumb;
		TextView name;
		TextView count;
		ImageView selectIcon;
	}
}
