/*
 * Builds a vertical list of text lines, each preceded by the given icon or, when the icon is null,
 * by a placeholder text view. The constructor stores the icon and the strings and calls
 * buildItems. buildItems adds the list with id listId, then an empty vertical container anchored
 * below it. When showBorder is true, buildItems also sets a white rounded background and onDraw
 * strokes a rounded border over it.
 */
package com.unionpay.uppay.dialog;

import static com.unionpay.uppay.util.DisplayUtil.borderInset;
import static com.unionpay.uppay.util.Strings.cornerRadii;
import static com.unionpay.uppay.util.Strings.gapSize;
import static com.unionpay.uppay.util.Strings.lineColor;
import static com.unionpay.uppay.util.Strings.placeholderText;
import static com.unionpay.uppay.util.Strings.smallTextSize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.FormatUtil;

import java.util.List;

public final class ItemListLayout extends RelativeLayout {
	private Drawable icon = null;
	/**
	 * A raw list; each element is cast to String when its row is built.
	 */
	private List items = null;
	/**
	 * The id of the list container; the trailing layout uses it as its BELOW anchor.
	 */
	private final int listId = 10000;
	private boolean showBorder = false;

	public ItemListLayout(Context context, Drawable drawable, List items) {
		super(context);
		this.icon = drawable;
		this.items = items;
		this.showBorder = false;
		buildItems(context);
	}

	private void buildItems(Context context) {
		// A null or empty list leaves this view with no children and its own layout params
		// untouched.
		if (this.items == null || this.items.size() == 0) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These params are set on this view itself; a parent that adds it with params of its own,
		// as addView(view, params) does, replaces them.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.setLayoutParams(layoutParams);
		
		if(this.showBorder) {
			RoundRectShape roundRec = new RoundRectShape(cornerRadii, null, null);

			ShapeDrawable shapeRecDrawable = new ShapeDrawable(roundRec);
			shapeRecDrawable.getPaint().setStrokeWidth(3);
			shapeRecDrawable.getPaint().setColor(Color.WHITE);
			shapeRecDrawable.getPaint().setStyle(Paint.Style.FILL);
			this.setBackgroundDrawable(shapeRecDrawable);
		}

		LinearLayout listLayout = new LinearLayout(context);
		listLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setId(listId);
		addView(listLayout);

		int itemCount = this.items.size();
		for (int i = 0; i < itemCount; i++) {
			LinearLayout eachLayout = new LinearLayout(context);
			eachLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams eachLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			eachLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			// each item start with a icon ---> |[text]|
			if (this.icon != null) {
				// The same Drawable instance becomes the background of every row's icon view.
				ImageView icon = new ImageView(context);
				icon.setBackgroundDrawable(this.icon);
				eachLayout.addView(icon, eachLayoutParams);
			} else {
				// add a place holder
				InfoItemView gapView = new InfoItemView(context,
						placeholderText);
				gapView.applyStyle();
				gapView.setTextSize(smallTextSize);
				eachLayout.addView(gapView, eachLayoutParams);
			}

			// add the item text
			InfoItemView itemView = new InfoItemView(context, (String) this.items
					.get(i));
			itemView.applyStyle();
			itemView.setTextSize(smallTextSize);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			// 2 scaled units separate the icon from the text, and each row is inset 10 units from
			// the list's left edge.
			itemLayoutParams.leftMargin = DisplayUtil.widthPx(2);
			eachLayout.addView(itemView, itemLayoutParams);

			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			textLayoutParams.leftMargin = DisplayUtil.widthPx(10);
			listLayout.addView(eachLayout, textLayoutParams);
		}

		LinearLayout layout = new LinearLayout(context);
		LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.BELOW, listId);
		// The container is pushed below the list by gapSize scaled units.
		layoutParams1.topMargin = DisplayUtil.heightPx(gapSize);
		layout.setLayoutParams(layoutParams1);
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw runs first, so the border is drawn over whatever the base class paints. Its
		// corners use 15 scaled units horizontally and vertically.
		super.onDraw(canvas);
		if (showBorder) {
			Paint paint = new Paint();
			paint = FormatUtil.createPaint();
			paint.setColor(lineColor);
			int width = getWidth();
			int height = getHeight();
			canvas.drawRoundRect(new RectF(borderInset, borderInset, width - borderInset, height
					- borderInset), DisplayUtil.widthPx(15), DisplayUtil
					.heightPx(15), paint);
		}
	}
}
