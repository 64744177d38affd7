/*
 * Shows comment photos in square image views and requests each image at the size the view actually
 * has. Until a view reports its measured size, getView attaches a PhotoMeasureListener and loading
 * waits for that callback. After that, measuredSize is shared by all rows and images load straight
 * from getView.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ImageBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.view.BaseSquareImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	public List<ImageBean> photos;
	private LayoutInflater inflater;
	/**
	 * Null until PhotoMeasureListener stores a measured width and height. It is package-private so
	 * the listener can write it.
	 */
	Point measuredSize;

	public Context context;

	public PhotoAdapter(Context context) {
		this.context = context;

		this.inflater = LayoutInflater.from(context);

		photos = new ArrayList<ImageBean>();
	}

	public PhotoAdapter(Context context, List<ImageBean> photos) {
		this.context = context;

		this.inflater = LayoutInflater.from(context);
		// The given list is used as it is, without copying.
		this.photos = photos;

	}

	@Override
	public int getCount() {
		return this.photos == null ? 0 : this.photos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_comment_photo, null);
		}

		long start = System.currentTimeMillis();
		final PhotoViewHolder holder = getViewHolder(view);
		// Without a size the URL can't be formatted, so loading for this position and holder is
		// handed to the measure callback.
		if (measuredSize == null) {
			holder.image.setOnMeasureListener(new PhotoMeasureListener(this, position, holder));
		}

		if (measuredSize != null) {
			// The origin URL is reformatted with the measured width and height, so the download
			// matches the view's size.
			String url = OrderGoodsViews.formatImageUrl(photos.get(position).origin,
					measuredSize.x, measuredSize.y);
			ImageLoaderHelper.displayWithListener(url, holder.image,
					new ImageLoaderHelper.ColorPlaceholderListener());
		}
		long end = System.currentTimeMillis();
		return view;
	}

	private PhotoViewHolder getViewHolder(View view) {

		PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
		if (holder == null) {
			holder = new PhotoViewHolder(view);
			view.setTag(holder);
		}

		return holder;
	}

	class PhotoViewHolder {
		public PhotoViewHolder(View view) {

			image = (BaseSquareImageView) view.findViewById(R.id.image);
		}

		BaseSquareImageView image;

	}
}
