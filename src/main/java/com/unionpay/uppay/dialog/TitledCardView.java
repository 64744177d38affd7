/*
 * Builds a white card with rounded corners: a title bar at the top and, below it, an
 * ItemListLayout of the given strings, each marked with an icon from a state-list drawable. The
 * title bar is always added with id TITLE_BAR_ID, so the list can be anchored below it. When title
 * is null the bar is empty but keeps its top and bottom margins. onDraw strokes a rounded border
 * in lineColor over the card.
 */
package com.unionpay.uppay.dialog;

import static com.unionpay.uppay.util.DisplayUtil.borderInset;
import static com.unionpay.uppay.util.Drawables.iconSelectorRes;
import static com.unionpay.uppay.util.Strings.cardRadius;
import static com.unionpay.uppay.util.Strings.cornerRadii;
import static com.unionpay.uppay.util.Strings.gapSize;
import static com.unionpay.uppay.util.Strings.lineColor;
import static com.unionpay.uppay.util.Strings.titleColor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;

import java.util.List;

/**
 * 一个带标题的卡片
 */
public final class TitledCardView extends RelativeLayout {

	// 标题栏的id
	private static final int TITLE_BAR_ID = 10044;

	/**
	 * itemInfoViews is passed directly to ItemListLayout, which casts each element to String, so
	 * it must hold Strings. A null or empty list gives an empty item list below the title bar.
	 */
	public TitledCardView(final Context context, String title,
			List itemInfoViews) {
		super(context);

		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// The plain white color is replaced a few lines later by the rounded white drawable.
		setBackgroundColor(Color.WHITE);

		RoundRectShape roundRec = new RoundRectShape(cornerRadii, null, null);
		ShapeDrawable shapeRecDrawable = new ShapeDrawable(roundRec);
		shapeRecDrawable.getPaint().setStrokeWidth(3);
		shapeRecDrawable.getPaint().setColor(Color.WHITE);
		shapeRecDrawable.getPaint().setStyle(Paint.Style.FILL);
		setBackgroundDrawable(shapeRecDrawable);

		RelativeLayout titleBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams titleLayParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleLayParams.topMargin = DisplayUtil.heightPx(gapSize);
		titleLayParams.bottomMargin = DisplayUtil.heightPx(gapSize);

		titleBar.setLayoutParams(titleLayParams);
		titleBar.setId(TITLE_BAR_ID);

		addView(titleBar);

		// add title text
		if (title != null) {
			TextView titleTxt = new TextView(context);
			SpannableString spanTitle = new SpannableString(title);
			// The bold italic style is applied to the whole title through a span, not through the
			// view's typeface.
			spanTitle.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			titleTxt.setText(spanTitle);
			titleTxt.setTextColor(titleColor);
			titleTxt.setTextSize(DisplayUtil.textPx(18));

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			layoutParams.leftMargin = DisplayUtil.widthPx(10);
			titleBar.addView(titleTxt, layoutParams);
		}

		// A StateListDrawable built from iconSelectorRes and shared as the icon of every list row.
		StateListDrawable selectorDrawable = Drawables.createStateList(
				context, iconSelectorRes);
		ItemListLayout itemList = new ItemListLayout(context, selectorDrawable,
				itemInfoViews);
		RelativeLayout.LayoutParams itemListLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored below the title bar through its fixed id.
		itemListLayoutParams.addRule(RelativeLayout.BELOW,
				TITLE_BAR_ID);
		itemListLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		itemListLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		itemListLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		addView(itemList, itemListLayoutParams);

	}

	/**
	 * Does not call super; it only strokes the border, inset by borderInset, with corners of
	 * cardRadius scaled units.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint = FormatUtil.createPaint();
		paint.setColor(lineColor);
		int width = getWidth();
		int height = getHeight();
		canvas.drawRoundRect(new RectF(borderInset, borderInset, width
				- borderInset, height - borderInset),
				DisplayUtil.widthPx(cardRadius),
				DisplayUtil.heightPx(cardRadius), paint);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};
}
