/*
 * Shows a row of equal-width step images: the first ones drawn as completed, the rest as pending.
 * The step count comes from the pay configuration and the completed count from a level code.
 * updateStepImages only appends images to the container, and setLevel clears the container before
 * calling it. Because of that, a rebuild triggered by attaching to a window does not stack on top
 * of the images the constructor added.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.FormatUtil;

public final class ProgressBarView extends LinearLayout {

	private Context context = null;

	/**
	 * 3 in compact mode, or when neither isPreset nor isExtended is set; 4 otherwise.
	 */
	private int stepCount = 0;

	private int level;

	private LinearLayout container = null;
	private int stepWidth = 0;

	public ProgressBarView(Context context, int level) {
		super(context);
		this.context = context;
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(container);

		this.level = level;
		updateStepImages(level);
	}

	private void updateStepImages(int level) {
		PayContext payContext = FormatUtil.getPayContext(context);

		// 已完成的步骤数
		int level2 = 1;
		PayContext payContext1 = FormatUtil.getPayContext(context);

		if (!payContext1.config.isCompact) {
			if (payContext1.config.isPreset) {
				stepCount = 4;
			} else if (payContext1.config.isExtended) {
				stepCount = 4;
			} else {
				stepCount = 3;
			}
		} else {
			stepCount = 3;
		}		

		// With 3 steps, a level code not listed keeps 1 completed step; with 4 steps, it marks all
		// 4 completed. For example, with 4 steps, 20001 gives 3 completed and 1 pending.
		if (stepCount == 3 || payContext1.config.isCompact) {
			if (level == 20004) {
				level2 = 1;
			}

			if (level == 20001
					|| level == 20007) {
				level2 = 2;
			} else if (level == 20005) {
				level2 = 3;
			}

		} else if (stepCount == 4) {
			if (level == 20004) {
				level2 = 1;
			} else if (level == 20001
					|| level == 20007) {
				level2 = 3;
			} else if (level == 20010
					|| level == 20008
					|| level == 20009) {
				level2 = 2;
			} else {
				level2 = 4;
			}
		}

		// Each step's width in pixels: for a 720 px screen, paddingMedium 20 and 4 steps, it is
		// (720 - 40) / 4 = 170.
		stepWidth = (Dimens.screenWidth - Dimens.paddingMedium * 2)
				/ stepCount;

		for (int i = 0; i < level2; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stepWidth,
					Dimens.paddingSmall);

			ImageView step = new ImageView(context);
			// Drawable 1038 marks completed steps; the second loop uses 1039 for the rest.
			step.setBackgroundDrawable(payContext.sessionState
					.getDrawable(1038));
			container.addView(step, params);
		}

		// level2 never exceeds stepCount in either branch, so the two loops together always add
		// exactly stepCount images.
		for (int i = 0; i < stepCount - level2; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stepWidth,
					Dimens.paddingSmall);

			ImageView step = new ImageView(context);
			step.setBackgroundDrawable(payContext.sessionState
					.getDrawable(1039));
			container.addView(step, params);
		}
	}

	public void setLevel(int level) {
		container.removeAllViews();
		this.level = level;
		updateStepImages(level);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching rebuilds the steps from the most recently stored level, so a level set
		// through setLevel is kept when the view is attached again.
		setLevel(this.level);
	}
}
