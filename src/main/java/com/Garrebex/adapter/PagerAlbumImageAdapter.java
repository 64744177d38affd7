/*
 * Pages through a list of local images. Each page inflates its own layout holding an image view
 * (child 0) and a progress bar (child 1). An ImageSelection task decodes the image off the main
 * thread. The image view is tagged with the photo path, so the task can tell whether the view
 * still shows that photo when decoding ends. The tasks run on a fixed pool of five threads shared
 * by all pages.
 */
package com.Garrebex.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evmerix.inman.R;

import com.Garrebex.entity.ImageEntity;
import com.Garrebex.image.ImageSelection;
import com.Garrebex.image.ImageSelection.ImageSelectListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PagerAlbumImageAdapter extends PagerAdapter {

	Context context;
	List<ImageEntity> photos;
	ViewGroup[] itemViews;

	private ImageSelectListener listener;
	private boolean dataChanged = false;

	/**
	 * Number of threads in the decode pool.
	 */
	private int threadCount = 5;
	/**
	 * Overwritten in the constructor with the list size, and used only to size itemViews.
	 */
	private int pageCount = 5;

	ExecutorService executor;

	public PagerAlbumImageAdapter(Context context, List<ImageEntity> photos) {
		this.context = context;
		this.photos = photos;
		pageCount = photos.size();
		// The pool is shared by every page's task, so at most five decodes run at once while the
		// rest wait in its queue.
		executor = Executors.newFixedThreadPool(threadCount);

		System.out.println("所用内存：" + Runtime.getRuntime().totalMemory() / 1024 + " KB");
	}

	public void setImageSelectListener(ImageSelectListener listener) {
		this.listener = listener;
		System.out.println("addCallBack=-----" + listener);
	}

	/**
	 * Fills itemViews with pageCount freshly inflated layouts. instantiateItem inflates its own
	 * page views.
	 */
	public void createItemViews() {

		itemViews = new ViewGroup[pageCount];

		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.imagealbum, null);
		}
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("instantiateItem---" + position);
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.imagealbum, null);

		// ImageSelection compares this tag with the path it decoded, and shows the bitmap only
		// when they match.
		view.getChildAt(0).setTag(photos.get(position).getPath());

		// SDK_INT above 10 means API 11 or later, where AsyncTask.executeOnExecutor exists. Older
		// versions fall back to execute().
		if (Build.VERSION.SDK_INT > 10) {
			new ImageSelection(context, listener, (ImageView) view.getChildAt(0), (ProgressBar) view.getChildAt(1))
					.executeOnExecutor(executor, photos.get(position).getPath());
		} else {
			new ImageSelection(context, listener, (ImageView) view.getChildAt(0), (ProgressBar) view.getChildAt(1))
					.execute(photos.get(position).getPath());
		}

		((ViewPager) container).addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println("destroyItem----" + position);
		((ViewPager) container).removeView((View) object);
	}

	// 是否切换自己的布局
	public void setForceRefresh(boolean b) {
		// The flag stays set until it is cleared, so every notifyDataSetChanged in between
		// rebuilds every page.
		dataChanged = b;

	}

	// 进行切换自己的布局
	@Override
	public int getItemPosition(Object object) {

		if (dataChanged) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}

	}

}
