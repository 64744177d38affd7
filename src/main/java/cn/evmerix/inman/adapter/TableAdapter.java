/*
 * Renders a grid of strings as a ListView, with one horizontal LinearLayout per row built fresh on
 * every getView call. The constructor sizes cells from the first row's column count, getView wraps
 * each string in a text Cell, and RowView lays the cells out, styling row 0 as a header. One-pixel
 * right and bottom margins let the row's brown background show through as grid lines.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.DensityUtils;

import java.util.List;

public class TableAdapter extends BaseAdapter {
	private Context context;
	List<List<String>> rows;

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}
	int cellPadding;
	int cellWidth;
	int cellHeight;

	/**
	 * rows must be non-empty, and its first row sets the column count; an empty list throws here.
	 * Width and height both get the screen width divided by that count, e.g. 1080 px and 4 columns
	 * give 270.
	 */
	public TableAdapter(Context ctr, List<List<String>> rows) {
		super();
		this.context = ctr;
		this.rows = rows;

		cellPadding = (int) DensityUtils.dpToPx(6, ctr);
		cellWidth = DensityUtils.getDisplayMetrics(ctr).widthPixels / rows.get(0).size();
		cellHeight = DensityUtils.getDisplayMetrics(ctr).widthPixels / rows.get(0).size();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<String> getRow(int index) {
		return rows.get(index);
	}

	/**
	 * convertView is ignored, so every call creates new views. Each Cell gets cellHeight as its
	 * width and -1 as its height, which LayoutParams reads as MATCH_PARENT.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<String> row = rows.get(position);

		Cell cells[] = new Cell[row.size()];

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < row.size(); j++) {
				cells[j] = new Cell(row.get(j), cellHeight, -1, Cell.TYPE_TEXT);
			}
		}

		Row rowObj = new Row(cells);

		return new RowView(context, rowObj, position);
	}

	public static class Row {
		private Cell[] cells;

		public Row(Cell[] cells) {
			super();
			this.cells = cells;
		}

		public int getCellCount() {
			return cells.length;
		}

		/**
		 * Returns null for an index past the end instead of throwing.
		 */
		public Cell getCell(int index) {
			if (index >= cells.length)
				return null;

			return cells[index];
		}

	}

	public static class Cell {
		public static final int TYPE_TEXT = 0;
		public static final int TYPE_IMAGE = 1;
		/**
		 * Text for TYPE_TEXT cells; for TYPE_IMAGE it must be an Integer drawable resource id, as
		 * RowView casts it.
		 */
		public Object v;
		public int width;
		public int height;

		private int type;

		public Cell(Object v, int width, int height, int type) {
			super();
			this.v = v;
			this.width = width;
			this.height = height;
			this.type = type;
		}

	}

	class RowView extends LinearLayout {

		@SuppressWarnings("deprecation")
		public RowView(Context ctx, Row row, int type) {
			super(ctx);

			setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < row.getCellCount(); i++) {

				Cell cell = row.getCell(i);
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						cell.width, cell.height);
				// Right and bottom gaps of 1 px reveal the brown background set at the end as cell
				// borders.
				params.setMargins(0, 0, 1, 1);

				if (cell.type == Cell.TYPE_TEXT) {
					TextView tv = new TextView(ctx);
					tv.setGravity(Gravity.CENTER);
					tv.setText(String.valueOf(cell.v));
					if (type == 0) {
						tv.setBackgroundColor(ctx.getResources().getColor(
								R.color.brown2));
						tv.setTextColor(Color.WHITE);
						tv.setPadding(4, cellPadding, 4, cellPadding);
						// setTextSize without a unit is in sp.
						tv.setTextSize(12);
					} else {

						tv.setBackgroundColor(ctx.getResources().getColor(
								R.color.inman_table_bg));
						tv.setTextColor(ctx.getResources().getColor(
								R.color.brown2));
						tv.setTextSize(13);
						tv.setPadding(4, cellPadding, 4, cellPadding);
					}
					addView(tv, params);
				} else if (cell.type == Cell.TYPE_IMAGE) {
					ImageView iv = new ImageView(ctx);
					iv.setBackgroundColor(Color.WHITE);
					iv.setImageResource((Integer) cell.v);
					addView(iv, params);
				}
			}

			this.setBackgroundColor(ctx.getResources().getColor(R.color.brown2));

		}
	}

}
