/*
 * Binds rows of a database cursor to party list items showing a banner, title, month-day date,
 * summary and counters. Column positions come from a map supplied by the caller, so every key read
 * in bindView must be present. bindView also decides which single row shows the type badge, using
 * gonePosition as state kept across binds.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PartyAdapter extends CursorAdapter{

	public Context context;
	public LayoutInflater inflater;

	/**
	 * Maps column names to cursor indexes. A missing key makes the int unboxing in bindView throw
	 * NullPointerException.
	 */
	public Map<String, Integer> columnIndexes;

	/**
	 * -1 means no row with is_gone set has been bound yet.
	 */
	public int gonePosition = -1;
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

	public PartyAdapter(Context context, Cursor c, Map<String, Integer> columnIndexes) {
		// With this flag the adapter registers an observer for content changes on the cursor.
		super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
		this.columnIndexes = columnIndexes;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.listitem_party, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = getViewHolder(view);
		// Cancels any image load still running for this recycled view, so a late result for an
		// older row can't replace the new banner.
		if (holder.bannerView != null) {
			ImageLoader.getInstance().cancelDisplayTask(holder.bannerView);
		}
		
		int imgCursor = columnIndexes.get("img");
		int titleCursor = columnIndexes.get("title");
		int timeCursor = columnIndexes.get("timestamp");
		int summaryCursor = columnIndexes.get("summary");
		int integralCursor = columnIndexes.get("integral");
		int likeCursor = columnIndexes.get("like_num");
		int commentCursor = columnIndexes.get("comment_num");
		int isGoneCursor = columnIndexes.get("is_gone");
		int discountCursor = columnIndexes.get("_id");
		
		String img = cursor.getString(imgCursor);
		String title = cursor.getString(titleCursor);
		long timeStamp = cursor.getLong(timeCursor);
		String summary = cursor.getString(summaryCursor);
		int integral = cursor.getInt(integralCursor);
		int like = cursor.getInt(likeCursor);
		int comment = cursor.getInt(commentCursor);
		int isGone = cursor.getInt(isGoneCursor);
		int discount = cursor.getInt(discountCursor);

		ImageLoaderHelper.displayWithPlaceholder(img, holder.bannerView, this.context.getResources().getDrawable(R.drawable.shape_party_list_image));
		holder.titleView.setText(title);
		holder.commentView.setText(String.valueOf(comment));
		// The timestamp is treated as milliseconds since the epoch and shown only as month and
		// day.
		holder.timeView.setText(dateFormat.format(new Date(timeStamp)));
		holder.summaryView.setText(summary);
		holder.integralView.setText(String.valueOf(integral));
		holder.likeView.setText(String.valueOf(like));

		// Only one row gets the badge: the first row bound with is_gone > 0 stores its position,
		// and later gone rows stay invisible. For example, if row 2 binds first with is_gone 1,
		// gonePosition becomes 2, row 5 with is_gone 1 is hidden, and row 2 shows the badge again
		// whenever it is rebound. "First" means first in bind order, which follows scrolling
		// rather than cursor order.
		if (isGone > 0) {
			if (gonePosition != -1) {
				if (gonePosition == cursor.getPosition()) {
					holder.typeView.setVisibility(View.VISIBLE);
				} else {
					holder.typeView.setVisibility(View.INVISIBLE);
				}
			}else {
				gonePosition = cursor.getPosition();
				holder.typeView.setVisibility(View.VISIBLE);
			}
		}else {
			holder.typeView.setVisibility(View.INVISIBLE);
		}

		Logger.info("isGone:" + isGone);
	}

	/**
	 * The holder is cached in the view's tag, so subview lookups run once per inflated view.
	 */
	private ViewHolder getViewHolder(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	private class ViewHolder {

		private ImageView bannerView;
		private ImageView typeView;
		private TextView titleView;
		private TextView timeView;
		private TextView summaryView;
		private TextView integralView;
		private TextView likeView;
		private TextView commentView;

		public ViewHolder(View view) {
			this.bannerView = (ImageView) view.findViewById(R.id.imgvBanner);
			this.typeView = (ImageView) view.findViewById(R.id.imgvType);
			this.titleView = (TextView) view.findViewById(R.id.tvTitle);
			this.timeView = (TextView) view.findViewById(R.id.tvTime);
			this.summaryView = (TextView) view.findViewById(R.id.tvSummary);
			this.integralView = (TextView) view.findViewById(R.id.tvIntegral);
			this.likeView = (TextView) view.findViewById(R.id.tvLike);
			this.commentView = (TextView) view.findViewById(R.id.tvComment);
		}
	}
}
