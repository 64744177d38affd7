/*
 * Shows full-size photos in a pager. One page layout per photo is inflated up front and added to
 * and removed from the pager as pages come and go. Remote photos show their thumbnail in child 0
 * while the full image loads into child 2. Local photos load straight into child 2. When the full
 * image finishes loading, the listener hides children 0 and 1, marks the image finished, fades it
 * in and enables pinch zoom.
 */
package com.Garrebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.util.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.List;

public class PagerBigImageAdapter extends PagerAdapter {

	Context context;
	List<LocalPhotoBean> photos;
	/**
	 * One pre-inflated page per photo, indexed by position. Its length is fixed when
	 * createItemViews runs, so a later change to the list's size needs createItemViews again.
	 */
	public ViewGroup[] itemViews;

	private boolean dataChanged = false;
	private int displayMode = 2;

	public PagerBigImageAdapter(Context context, List<LocalPhotoBean> photos) {
		this.context = context;
		this.photos = photos;
		createItemViews();

	}

	public PagerBigImageAdapter(Context context, List<LocalPhotoBean> photos, int displayMode) {
		this.context = context;
		this.photos = photos;
		this.displayMode = displayMode;
		createItemViews();

	}

	/**
	 * Runs from both constructors. Calling it again replaces every page view, including any
	 * already loaded.
	 */
	public void createItemViews() {

		itemViews = new ViewGroup[photos.size()];

		for (int i = 0; i < itemViews.length; i++) {

			ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.imagebig, null);
			itemViews[i] = itemView;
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
		// The same pre-built view is returned whenever this position is instantiated again.
		// destroyItem only detaches it, so it can be added back later.
		ViewGroup view = itemViews[position];

		if (photos != null) {
			// An http or https address counts as remote. Any other value, including an empty
			// string, goes to the local branch.
			if (photos.get(position).localUrl.startsWith("http://") || photos.get(position).localUrl.startsWith("https://")) {
				ImageLoader.getInstance().displayImage(photos.get(position).getThumbUrl(), ((ImageView) view.getChildAt(0)));
				ImageLoader.getInstance().displayImage(photos.get(position).localUrl, ((ImageView) view.getChildAt(2)), new ImageLoadListener(view));
			} else {
				// An empty localUrl falls back to the thumbnail path. For example, localUrl ""
				// with a thumb path uses toFileUri(thumb).
				if (!TextUtils.isEmpty(photos.get(position).localUrl)) {
					ImageLoader.getInstance().displayImage(ImageLoaderHelper.toFileUri(photos.get(position).localUrl), ((ImageView) view.getChildAt(2)), new ImageLoadListener(view));
				} else {
					ImageLoader.getInstance().displayImage(ImageLoaderHelper.toFileUri(photos.get(position).getThumbUrl()), ((ImageView) view.getChildAt(2)), new ImageLoadListener(view));
				}
			}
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
	public void setDataChanged(boolean b) {
		// While true, getItemPosition returns POSITION_NONE for every page, so
		// notifyDataSetChanged re-instantiates them all.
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

	/**
	 * Gives callers the pre-inflated view for a position. The index must lie in [0,
	 * itemViews.length).
	 */
	public ViewGroup getItemView(int position) {
		return itemViews[position];
	}

	/**
	 * Holds the page layout so completion can hide the thumbnail (child 0) and the indicator
	 * (child 1) of that page.
	 */
	class ImageLoadListener extends SimpleImageLoadingListener {

		ViewGroup container;

		public ImageLoadListener(ViewGroup container) {
			this.container = container;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		/**
		 * Runs only on success. A failed load leaves the thumbnail and child 1 visible.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			container.getChildAt(0).setVisibility(View.GONE);
			container.getChildAt(1).setVisibility(View.GONE);
			// Marks the image view as fully loaded, so other code can tell a finished page from
			// one still loading.
			view.setTag("loadFinish");
			Animation imageAnim = AnimationUtils.loadAnimation(context, R.anim.image_in);
			view.startAnimation(imageAnim);
			// Attaching PhotoViewAttacher enables pinch and double-tap zoom on the loaded image.
			new PhotoViewAttacher((ImageView) view);

		}
	}
}
