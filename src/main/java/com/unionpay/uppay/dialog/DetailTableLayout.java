/*
 * Renders a list of FormRow objects as a white rounded table with a border and a divider between
 * rows. The constructor stores the rows and has buildRows turn each one into a TableRow holding
 * one child, chosen by the row's column count and type; it then sets the rounded background. Row
 * type 0 gets a gradient background and type 1 a transparent one. onDraw then strokes the outer
 * rounded border and draws a line under each row except the last, using the rows' laid-out
 * bottoms.
 */
package com.unionpay.uppay.dialog;

import static com.unionpay.uppay.util.DisplayUtil.borderInset;
import static com.unionpay.uppay.util.Strings.cornerRadii;
import static com.unionpay.uppay.util.Strings.headerRadii;
import static com.unionpay.uppay.util.Strings.lineColor;
import static com.unionpay.uppay.util.Strings.rowRadii;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.util.DensityUtils;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.FormatUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 消息模块用到的表格视图
 */
@SuppressLint("NewApi")
public final class DetailTableLayout extends TableLayout {

	/**
	 * A raw list whose elements are cast to FormRow in buildRows; an element of any other type
	 * throws ClassCastException.
	 */
	private List rows = null;

	private boolean stretchFirstColumn = false;
	/**
	 * These static ids are reused in every two-column row. RelativeLayout resolves its rules among
	 * sibling views, so repeating them in separate row layouts does not clash.
	 */
	private static int leftViewId = 10000;
	private static int rightViewId = leftViewId + 1;

	public DetailTableLayout(Context context, List rows) {
		this(context, rows, false);
	}

	/**
	 * buildRows reads both rows and stretchFirstColumn, so they are assigned before it is called.
	 */
	@SuppressLint("NewApi")
	public DetailTableLayout(Context context, List rows, boolean stretchFirst) {

		super(context);
		this.stretchFirstColumn = stretchFirst;
		this.rows = rows;

		setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		buildRows(context);

		RoundRectShape roundRec = new RoundRectShape(cornerRadii, null, null);

		ShapeDrawable tableDrawable = new ShapeDrawable(roundRec);
		tableDrawable.getPaint().setStrokeWidth(1);
		tableDrawable.getPaint().setColor(Color.WHITE);
		tableDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		this.setBackgroundDrawable(tableDrawable);

	}

	private void buildRows(Context context) {

		// A null or empty list leaves the table with no rows and no column settings; the
		// background is still applied afterwards.
		if (this.rows == null || this.rows.size() == 0) {
			return;
		}

		// With stretchFirst, column 0 may both grow to fill the width and shrink to fit; otherwise
		// only column 1 is marked shrinkable.
		if (this.stretchFirstColumn) {
			this.setColumnStretchable(0, true);
			this.setColumnShrinkable(0, true);
		} else {
			this.setColumnShrinkable(1, true);
		}

		for (Iterator iterator = this.rows.iterator(); iterator.hasNext();) {

			FormRow formRow = (FormRow) iterator.next();

			int columnCount = formRow.columnCount();
			int rowType = formRow.type;

			TableRow tableRow = new TableRow(context);
			// formRow.height, in pixels, sets the height of the table row and again of its
			// content.
			TableLayout.LayoutParams tableLayout = new TableLayout.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, formRow.height);

			if (rowType == 0) { // 渐变背景的行
				RoundRectShape roundRec = new RoundRectShape(headerRadii, null,
						null);

				ShapeDrawable shapeRecDrawable = new ShapeDrawable(roundRec);
				// A vertical gradient from y 0 to y 50; CLAMP keeps lineColor for any part of a
				// taller row below y 50.
				Shader mShader = new LinearGradient(0, 0, 0, 50, new int[] {
						0xffe3e5e7, lineColor }, null, Shader.TileMode.CLAMP);
				shapeRecDrawable.getPaint().setShader(mShader);
				shapeRecDrawable.getPaint().setStrokeWidth(1);
				shapeRecDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

				tableRow.setBackgroundDrawable(shapeRecDrawable);

			} else if (rowType == 1) { // 透明背景的行

				RoundRectShape roundRec = new RoundRectShape(
						rowRadii, null, null);

				ShapeDrawable shapeRecDrawable = new ShapeDrawable(roundRec);
				shapeRecDrawable.getPaint().setStrokeWidth(1);
				shapeRecDrawable.getPaint().setColor(Color.TRANSPARENT);
				shapeRecDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

				tableRow.setBackgroundDrawable(shapeRecDrawable);
			}
			tableRow.setLayoutParams(tableLayout);
			tableRow.setOrientation(HORIZONTAL);

			// One view fills the row; two views in a PAIR row get a fixed right-hand column; every
			// other combination places the views side by side.
			if (columnCount == 1) {

				LinearLayout singleViewLayout = new LinearLayout(context);
				singleViewLayout.setOrientation(LinearLayout.HORIZONTAL);
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT, formRow.height);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				int type1 = RowType.SINGLE.code;
				tableRow.addView(singleViewLayout, layoutParams);

				// set the special information item view
				LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				itemLayoutParam.gravity = Gravity.CENTER_VERTICAL;
				itemLayoutParam.leftMargin = 0;
				// Only single-view INDENTED rows get a left margin.
				if (rowType == RowType.INDENTED.code) {
					itemLayoutParam.leftMargin = Dimens.paddingRegular;
				}
				View singView = formRow.views().get(0);
				singleViewLayout.addView(singView, itemLayoutParam);
			} else if (columnCount == 2
					&& RowType.PAIR.code == rowType) {
				Log.e("uppay", "xxxxxxxxxxxxxx1");
				RelativeLayout twoColumnLayout = new RelativeLayout(context);

				TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, formRow.height);
				layoutParams2.gravity = Gravity.CENTER_VERTICAL;
				twoColumnLayout.setLayoutParams(layoutParams2);

				// The fixed column is 100 dp converted to pixels and pinned to the parent's right
				// edge.
				RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(
						DensityUtils.dpToPx(context, 100.0F),
						LayoutParams.MATCH_PARENT);
				leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						LayoutParams.MATCH_PARENT);
				leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
						LayoutParams.MATCH_PARENT);
				leftLayoutParams.rightMargin = Dimens.dividerHeight;

				// add the item aligned to the right
				View leftTxtView = formRow.views().get(1);
				leftTxtView.setId(leftViewId);
				twoColumnLayout.addView(leftTxtView, leftLayoutParams);

				// add the item on its left
				RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				rightLayoutParams.addRule(RelativeLayout.LEFT_OF, leftViewId);
				rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
						LayoutParams.MATCH_PARENT);
				rightLayoutParams.rightMargin = DisplayUtil.widthPx(0);

				View rightView = formRow.views().get(0);
				rightView.setId(rightViewId);
				twoColumnLayout.addView(rightView, rightLayoutParams);

				tableRow.addView(twoColumnLayout);
			} else {

				LinearLayout hybridRow = new LinearLayout(context);
				TableRow.LayoutParams hybridParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, formRow.height);

				hybridParams
						.setMargins(0, DisplayUtil.heightPx(5),
								DisplayUtil.widthPx(0),
								DisplayUtil.heightPx(5));

				hybridParams.gravity = Gravity.CENTER_VERTICAL;
				hybridRow.setLayoutParams(hybridParams);
				hybridRow.setOrientation(LinearLayout.HORIZONTAL);

				// formRow.views() must hold at least columnCount views, since each index is
				// fetched with get(i).
				for (int i = 0; i < columnCount; i++) {
					// add each item view
					LinearLayout.LayoutParams singleItemParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					singleItemParam.gravity = Gravity.CENTER_VERTICAL;
					singleItemParam.leftMargin = 0;

					View itemView = formRow.views().get(i);
					hybridRow.addView(itemView, singleItemParam);
				}

				tableRow.addView(hybridRow);
			}
			// Each row gets 5 scaled units of padding on every side, whichever layout branch built
			// it.
			tableRow.setPadding(DisplayUtil.widthPx(5),
					DisplayUtil.heightPx(5), DisplayUtil.widthPx(5),
					DisplayUtil.heightPx(5));

			this.addView(tableRow);
		}
	}

	/**
	 * Draws the border inset by borderInset on each side, with fixed 10 px corners, and then a
	 * divider at the bottom of each row.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint = FormatUtil.createPaint();
		paint.setColor(lineColor);
		int width = getWidth(); // 得到控件的宽度
		int height = getHeight();
		canvas.drawRoundRect(new RectF(borderInset, borderInset, width
				- borderInset, height - borderInset), 10.0F,
				10.0F, paint);
		int cellNum = this.getChildCount(); // 取得行数
		paint.setTextSize(DisplayUtil.textSize);
		// Stops one short, so no line is drawn under the last row; with 3 rows, lines go under
		// rows 0 and 1 only.
		for (int i = 0; i < cellNum - 1; i++) {
			int line = getChildAt(i).getBottom();

			// Dividers run from x 2 to width minus 2.
			canvas.drawLine(2, line, width - 2, line, paint);
		}
	}
}
