/*
 * Feeds a photo grid whose first cell is a camera tile. Every other cell shows a local image with
 * a checkbox and a dimming overlay that appears when the photo is selected. Instead of recycling
 * through convertView, it keeps its own cache of built views keyed by position, so a position
 * already built returns the same view unchanged. notifyDataSetChanged empties that cache so every
 * cell is rebuilt. Checkbox clicks are passed to the hosting context when it implements
 * OnItemSelectListener.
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

import com.Garrebex.entity.ImageEntity;
import com.Garrebex.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageEntity> photos;
	/**
	 * Width and height in pixels given to each cell, which keeps the cells square.
	 */
	private int itemSize = 0;
	/**
	 * viewCache and positionCache are parallel lists in insertion order: positionCache.get(i) is
	 * the grid position whose view is viewCache.get(i). Index 0 is always the oldest entry.
	 */
	private ArrayList<View> viewCache;
	private ArrayList<Integer> positionCache;
	private int maxCacheSize = 80; // 最大缓存数

	public ImageGridAdapter(Context context, int itemSize, List<ImageEntity> imgs) {
		this.context = context;
		this.photos = imgs;
		this.itemSize = itemSize;
		viewCache = new ArrayList<View>();
		positionCache = new ArrayList<Integer>();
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
	public void notifyDataSetChanged() {
		// Both lists are cleared before the grid is told to redraw. Otherwise the following
		// getView calls would return views bound to the old data and selection.
		positionCache.clear();
		viewCache.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		System.out.println("getView-----" + position);

		View itemView = null;

		// A position already in the cache gets its view back unchanged; notifyDataSetChanged
		// empties the cache, so selection changes and a new list are bound afresh.
		if (!positionCache.contains(position)) {
			ImageEntity photo = photos.get(position);

			// 超出缓存数时复用最早缓存的视图
			if (positionCache.size() > this.maxCacheSize) {
				itemView = viewCache.get(0);
				positionCache.remove(0);
				viewCache.remove(0);
			} else {
				// 加载布局引入下面
				itemView = LayoutInflater.from(context).inflate(R.layout.image, null);
			}

			ImageView imgV = (ImageView) itemView.findViewById(R.id.imgV);
			View foreground = itemView.findViewById(R.id.view_fore);
			CheckBox cb = (CheckBox) itemView.findViewById(R.id.checkB_select);

			// Set on every rebuild, because a view taken from the cache may have been built for
			// another cell.
			itemView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

			// Position 0 is the camera tile. Its entity is still read below, so the photos list
			// must hold an entry at index 0.
			if (position == 0) {
				imgV.setImageResource(R.drawable.take_photo);
				foreground.setVisibility(View.GONE);
				cb.setVisibility(View.GONE);
			} else {
				ImageDisplayHelper.displayImage("file://" + photo.getPath(), imgV);
				foreground.setVisibility(View.VISIBLE);
				cb.setVisibility(View.VISIBLE);
			}
			cb.setChecked(photo.isSelected());

			// The listener carries the position it was built for. The checkbox toggles its own
			// checked state, and the context is expected to update the entity's selected flag.
			cb.setOnClickListener(new ClickListener(position));

			if (photo.isSelected()) {
				foreground.setVisibility(View.VISIBLE);
			} else {
				foreground.setVisibility(View.GONE);
			}

			positionCache.add(position);
			viewCache.add(itemView);
		} else {
			// Linear search over at most 81 entries.
			itemView = viewCache.get(positionCache.indexOf(position));
		}

		System.out.println("所用内存：" + Runtime.getRuntime().totalMemory() / 1024 + " KB");

		return itemView;
	}

	class GridViewHolder {
		ImageView image;
		CheckBox checkBox;
		View foreground;
	}

	/**
	 * Forwards a click on a cell's checkbox to the context, but only when the context implements
	 * OnItemSelectListener.
	 */
	class ClickListener implements View.OnClickListener {

		int position = 0;

		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			System.out.println("onClick-------" + position);
			if (context instanceof OnItemSelectListener) {
				((OnItemSelectListener) context).onItemSelected(position);
			}
		}
	}

	class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

		int position = 0;

		public CheckChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			System.out.println("onCheck-------" + position);
			if (context instanceof OnItemSelectListener) {
				((OnItemSelectListener) context).onItemSelected(position);
			}
		}

	}

	/**
	 * Implemented by the hosting context to hear which grid position was toggled.
	 */
	public interface OnItemSelectListener {

		void onItemSelected(int position);
	}
}
