/*
 * Builds the card selection screen: a title bar pinned to the top, a bar of two buttons pinned to
 * the bottom, and a scroll view between them holding an OptionList of the session's cards. The
 * left button runs CardBackClickListener and the right one CardNextClickListener, while attaching
 * the view registers CardSelectTask as the activity's back action. The listener and the task read
 * cardList's selected index and write the chosen card into the session; syncCardSelection goes the
 * other way, checking the list item that matches the session's default card.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.OptionItemView;
import com.unionpay.uppay.dialog.OptionList;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

import java.util.List;

public final class CardSelectView extends RelativeLayout {
	private OnClickListener backClickListener = null;

	private OnClickListener nextClickListener;

	/**
	 * Package-private so the click listener and the back task can read its selected index.
	 */
	OptionList cardList;

	public CardSelectView(Context context) {
		super(context);
		PayContext localPayContext = null;

		backClickListener = new CardBackClickListener(this);
		nextClickListener = new CardNextClickListener(this);

		localPayContext = FormatUtil.getSession(context);

		new RelativeLayout.LayoutParams(-1, -1);
		setBackgroundColor(Strings.backgroundColor);

		Context localContext = context;
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				-1, Dimens.headerHeight);
		// Rule 10 is ALIGN_PARENT_TOP; the id 10001 set below is what the scroll view is later
		// placed under.
		localLayoutParams1.addRule(10, -1);
		TitleBar titleBar = new TitleBar(localContext, Strings.cardSelectTitle,
				(byte) 0);
		titleBar.setId(10001);
		addView(titleBar, localLayoutParams1);

		RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
				-1, -2);
		RelativeLayout localRelativeLayout = new RelativeLayout(
				context);
		localRelativeLayout.setLayoutParams(localLayoutParams4);

		localContext = context;

		Button localButton = new Button(localContext);
		localButton
				.setBackgroundDrawable(Drawables.createStateList(
						context, Drawables.primaryButton));
		localButton.setTextSize(DisplayUtil
				.toTextSize(Strings.buttonTextSize));
		localButton.setText(Strings.selectButtonText);
		localButton.setGravity(17);
		localButton.setTextColor(Strings.primaryButtonTextColor);
		localButton.setOnClickListener(this.backClickListener);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
				-2, -2);
		// Rules 9 and 15 pin the first button to the left edge and centre it vertically.
		localLayoutParams2.addRule(9, -1);
		localLayoutParams2.addRule(15, -1);
		localLayoutParams2.leftMargin = DisplayUtil
				.dpToPx(Strings.buttonLeftMargin);
		localRelativeLayout.addView(localButton, localLayoutParams2);

		localContext = context;

		Button buttonNext = new Button(localContext);
		buttonNext.setBackgroundDrawable(Drawables.createStateList(
				context, Drawables.secondaryButton));
		buttonNext.setTextSize(DisplayUtil
				.toTextSize(Strings.buttonTextSize));
		buttonNext.setText(Strings.secondaryButtonText);
		buttonNext.setGravity(17);
		buttonNext.setTextColor(Strings.secondaryButtonTextColor);
		buttonNext.setOnClickListener(this.nextClickListener);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
				-2, -2);
		localLayoutParams3.addRule(11, -1);
		localLayoutParams3.addRule(15, -1);
		localLayoutParams3.rightMargin = DisplayUtil
				.toPx(Strings.buttonRightMargin);
		localRelativeLayout.addView(buttonNext, localLayoutParams3);
		localRelativeLayout.setId(10004);

		localLayoutParams4 = new RelativeLayout.LayoutParams(
				-1, -2);
		// The bar spans the width, sits at the bottom centre (rules 14 and 12) and is lifted by
		// paddingLarge.
		localLayoutParams4.addRule(14, -1);
		localLayoutParams4.addRule(12, -1);
		localLayoutParams4.bottomMargin = Dimens.paddingLarge;

		addView(localRelativeLayout, localLayoutParams4);

		localContext = context;

		ScrollView scrollView = new ScrollView(localContext);
		localLayoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
		// Rule 2 (above 10004) and rule 3 (below 10001) squeeze the scroll view between the button
		// bar and the title bar, which is why both were given those ids first.
		localLayoutParams4.addRule(2, 10004);
		localLayoutParams4.addRule(3, 10001);

		addView(scrollView, localLayoutParams4);
		// Item i of this list is taken to match session.cards index i, which syncCardSelection and
		// both handlers rely on.
		this.cardList = new OptionList(context, localPayContext.cards);
		RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(
				-1, -1);

		scrollView.addView(this.cardList, localLayoutParams5);
	}

	@Override
	protected final void onAttachedToWindow() {
		PayActivity context = (PayActivity) getContext();
		// Registered on each attach, so coming back to this screen makes the back key run
		// CardSelectTask again.
		context.setBackAction(new CardSelectTask(this));

		super.onAttachedToWindow();
	}

	/**
	 * Checks every item whose card code equals the default card's code and unchecks the rest; the
	 * selected index ends on the last match and is left unchanged if nothing matches. cardList
	 * needs a child for each card, and defaultIcon must be non-null.
	 */
	public final void syncCardSelection() {
		PayContext localPayContext = null;
		int count = 0;
		final OptionList getContext = this.cardList;

		List<IconInfo> cards = null;
		final Context context = getContext.getContext();

		PayContext session = FormatUtil.getSession(context);
		localPayContext = session;
		cards = localPayContext.cards;

		count = cards.size();
		for (int i = 0; i < count; i++) {
			IconInfo optionItemView = cards.get(i);
			OptionItemView optionItem = (OptionItemView) getContext
					.getChildAt(i);
			if (session.defaultIcon.getCode() == optionItemView.getCode()) {
				optionItem.setChecked(true);
				getContext.setSelectedIndex(i);
			} else {
				optionItem.setChecked(false);
			}
		}
	}
}
