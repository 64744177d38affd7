/*
 * Builds a titled list of strings that first shows at most five entries and, when there are more,
 * a button that swaps in the full list. The constructor adds the title, then a holder layout
 * anchored below it by id 10030, the first items from buildItems, and the button. buildItems lays
 * the strings out in one or two columns using columnWidth, so the constructor computes that width
 * before its first call. The button's click handler replaces everything in the holder with a list
 * of all items rebuilt by buildItems.
 */
package com.unionpay.uppay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DensityUtils;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.Strings;

/**
 * 可折叠文本列表
 */
public final class CollapsibleTextList extends RelativeLayout {
	private String title;
	/**
	 * Read again by the click handler for its full length when expanding; a null array leaves only
	 * the title on screen.
	 */
	String[] items;
	private int sideMargin = 0;
	private int columnGap = 0;
	private int columnWidth;
	ViewGroup itemsView;

	@SuppressLint("NewApi")
	public CollapsibleTextList(final Context context, String title,
			String[] items) {
		super(context);
		this.title = title;
		this.items = items;
		sideMargin = DisplayUtil.widthPx(30);
		columnGap = DisplayUtil.widthPx(50);

		// Column width in pixels is the screen width minus both side margins, the column gap and a
		// further 20 scaled units, halved. For example, with a 720 px screen and scaled values of
		// 30, 50 and 20, it is (720 - 60 - 50 - 20) / 2 = 295. The context must be an Activity, or
		// this cast fails.
		columnWidth = (DensityUtils.getScreenWidth((Activity) context)
				- sideMargin * 2 - columnGap - DisplayUtil.widthPx(20)) / 2;

		InfoItemView txtTitle = new InfoItemView(context, 18, Color.BLACK,
				this.title);
		RelativeLayout.LayoutParams titleLayParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayParams.leftMargin = DisplayUtil.widthPx(20);
		// The items holder below uses this id as its BELOW anchor.
		txtTitle.setId(10030);

		this.addView(txtTitle, titleLayParams);

		if (this.items != null) {

			// 列表项目，
			final RelativeLayout layout = new RelativeLayout(context);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, 10030);
			layoutParams.topMargin = DisplayUtil.heightPx(10);

			addView(layout, layoutParams);

			// For 8 items this is 5, so the button is added; for 3 items it is 3 and no button
			// appears.
			int initItemCount = Math.min(this.items.length, 5);
			itemsView = buildItems(initItemCount, context);
			layout.addView(itemsView);
			// add show all button
			if (this.items.length > initItemCount) {
				Button btnShowAll = new Button(context);
				btnShowAll.setText(Strings.viewAllText);
				btnShowAll.setTextSize(DisplayUtil.textPx(16));
				btnShowAll.setBackgroundColor(Color.TRANSPARENT);
				btnShowAll.setTextColor(Drawables.createColorStateList(new int[] {
						0xff126baa, 0xffff0000 }));
				btnShowAll.setPaintFlags(8);
				RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 10031 is the id that buildItems gives the layout it returns, which sits in the
				// same holder, so the button lines up under the visible items.
				btnLayoutParams.addRule(RelativeLayout.BELOW, 10031);
				btnLayoutParams.topMargin = DisplayUtil.heightPx(-5);
				btnLayoutParams.leftMargin = DisplayUtil.widthPx(20);

				btnShowAll.setLayoutParams(btnLayoutParams);
				layout.addView(btnShowAll);

				final Activity context1 = (Activity) getContext();
				btnShowAll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the holder removes the button as well as the old list, so once
						// expanded the list stays expanded.
						layout.removeAllViews();

						itemsView = buildItems(items.length, context1);
						layout.addView(itemsView);
					}
				});
			}
		}
	}

	private static int measureTextWidth(String text, TextPaint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		return bounds.width();
	}

	/**
	 * Returns a layout with id 10031 holding the first itemCount strings, so itemCount must not
	 * exceed items.length. Each item view gets id 10015 + index so that later items can be placed
	 * BELOW an earlier one by id arithmetic.
	 */
	private RelativeLayout buildItems(int itemCount, Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setId(10031);
		if (this.items != null) {
			// The index advances inside the body: by one for a lone item, by two for a pair.
			for (int i = 0; i < itemCount;) {

				InfoItemView itemView = new InfoItemView(getContext(), 16,
						0xff898788, items[i]);
				itemView.setSingleLine();
				itemView.setId(10015 + i);
				TextPaint paint = itemView.getPaint();

				int width = measureTextWidth(items[i], paint);

				if (i > 0) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Places the item below the previous one, whether that was the right column of
					// a pair or a lone row.
					layoutParams.addRule(RelativeLayout.BELOW,
							itemView.getId() - 1);
					layoutParams.topMargin = DisplayUtil.heightPx(5);
					layoutParams.bottomMargin = DisplayUtil.heightPx(5);
					itemView.setLayoutParams(layoutParams);
				}

				layout.addView(itemView);
				i += 1;
				// With an odd count the last item is added alone and the loop ends here.
				if (i >= itemCount) {
					break;
				}
				String item2 = this.items[i];
				int strWidth2 = measureTextWidth(item2, paint);

				// 两项都放得下时并排成两列
				if (width <= columnWidth && strWidth2 <= columnWidth) {
					// With columnWidth 295, widths 100 and 120 form a pair. If the second one were
					// 400 wide, no pair is made, i still points at it, and the next pass starts a
					// new row with it.
					itemView.setWidth(columnWidth);

					InfoItemView itemView2 = new InfoItemView(getContext(), 16,
							0xff898788, item2);
					itemView2.setId(10015 + i);

					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if (i > 1) {
						// Id minus 2 is the item just before this row's left item, which is the
						// last item of the row above, so both columns start at the same height.
						layoutParams2.addRule(RelativeLayout.BELOW,
								itemView2.getId() - 2);
						layoutParams2.topMargin = DisplayUtil.heightPx(5);
						layoutParams2.bottomMargin = DisplayUtil.heightPx(5);
					}
					// Shifts the right column past the left column and the gap.
					layoutParams2.leftMargin = columnWidth + columnGap;
					itemView2.setLayoutParams(layoutParams2);
					itemView2.setWidth(columnWidth);
					layout.addView(itemView2);
					i += 1;
				}

			}
			// set layout attrs
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = sideMargin;
			layoutParams.rightMargin = sideMargin;
			layout.setLayoutParams(layoutParams);

		}
		return layout;
	}

}
