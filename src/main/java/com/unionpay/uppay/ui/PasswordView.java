/*
 * Password entry screen used both to pay and to query a balance, with setRecharge choosing the
 * mode. It stacks a title bar, a progress view, a scrolling form (label, card details, read-only
 * input field) and a row with cancel and confirm buttons. Digits come only from a NumberPad opened
 * by showPasswordDialog, whose KeypadClickListener keeps encrypted digits in pwdDigits and
 * asterisks in the field; PasswordConfirmListener later decrypts them. Each attach to the window
 * sets ContentSwitchTask as the back action, restyles the buttons and clears the entry.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.CardDetailView;
import com.unionpay.uppay.dialog.DetailTableLayout;
import com.unionpay.uppay.dialog.InputField;
import com.unionpay.uppay.dialog.NumberPad;
import com.unionpay.uppay.dialog.ProgressBarView;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class PasswordView extends BaseKeyboardLayout {
	/**
	 * Holds Integer 0 to 9, filled once by the static block.
	 */
	private static List DIGITS = new ArrayList(10);

	/**
	 * True for pay mode and false for query mode; ContentSwitchTask and PasswordConfirmListener
	 * read it to choose the next screen or task.
	 */
	boolean recharge;

	private TitleBar amountView = null;

	InputField pwdInput = null;

	/**
	 * Null until showPasswordDialog runs; each call replaces it with a new pad.
	 */
	NumberPad passwordDialog = null;

	private Button confirmButton = null;

	private Button cancelButton = null;

	private CardDetailView keyboardView;

	/**
	 * Encrypted digits in entry order, at most six, one for each asterisk shown in pwdInput.
	 */
	List pwdDigits = null;

	private OnClickListener dialogClickListener = null;

	private OnTouchListener inputTouchListener = new PasswordInputTouchListener(this);

	private OnClickListener confirmListener = new PasswordConfirmListener(this);

	private OnClickListener cancelListener = new PasswordCancelListener(this);

	public PasswordView(Context context) {
		super(context);

		setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		setBackgroundColor(Strings.backgroundColor);

		int headerHeight = Dimens.headerHeight;
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				-1, headerHeight);
		this.amountView = new TitleBar(context, Strings.payTitle, (byte) 0);
		this.amountView.setId(10001);
		addView(this.amountView, localLayoutParams1);

		ProgressBarView localProgressView = new ProgressBarView(context, 20001);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
				-1, -2);
		localLayoutParams2.addRule(14, -1);
		// Rule 3 places the progress view below the title bar 10001, and rule 14 centres it
		// horizontally.
		localLayoutParams2.addRule(3, 10001);
		localLayoutParams2.topMargin = Dimens.paddingMedium;
		localLayoutParams2.leftMargin = Dimens.paddingMedium;
		localLayoutParams2.rightMargin = Dimens.paddingMedium;
		localProgressView.setId(10042);
		addView(localProgressView, localLayoutParams2);

		ScrollView localScrollView = new ScrollView(context);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
				-1, -2);
		// Placed below the progress view 10042, so only the form area scrolls.
		localLayoutParams3.addRule(3, 10042);
		localLayoutParams3.topMargin = Dimens.paddingMedium;
		localLayoutParams3.leftMargin = Dimens.paddingMedium;
		localLayoutParams3.rightMargin = Dimens.paddingMedium;
		localLayoutParams3.bottomMargin = Dimens.paddingMedium;
		addView(localScrollView, localLayoutParams3);
		localScrollView.setHorizontalScrollBarEnabled(false);

		Context localContext = this.context;
		RelativeLayout localRelativeLayout = new RelativeLayout(localContext);
		RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
				-1, -2);
		localLayoutParams4.bottomMargin = Dimens.paddingLarge;
		localScrollView.addView(localRelativeLayout, localLayoutParams4);

		Context localContext2 = this.context;
		List<FormRow> localList = new ArrayList<FormRow>();

		FormRow labelRow = new FormRow();
		labelRow.setType(RowType.LABEL);
		TextView labelView = new TextView(localContext2);
		labelView.setGravity(16);
		labelView.setText(Strings.passwordLabel);
		labelView.setTextColor(Strings.labelTextColor);
		labelView.setTextSize(Strings.labelTextSize);
		labelRow.addView(labelView);
		localList.add(labelRow);

		FormRow detailRow = new FormRow(-2);
		detailRow.setType(RowType.DETAIL);
		this.keyboardView = new CardDetailView(localContext2);
		detailRow.addView(this.keyboardView);
		localList.add(detailRow);

		FormRow inputRow = new FormRow();
		this.pwdInput = new InputField(localContext2);
		this.pwdInput.getEditText().setTextSize(DisplayUtil.toTextSize(Strings.inputTextSize));
		this.pwdInput.getEditText().setHintTextColor(Strings.hintTextColor);
		this.pwdInput.getEditText().setHint(Strings.passwordHint);
		// Input type 0 gives the field no soft-keyboard text input; taps go to inputTouchListener,
		// and digits come from the number pad.
		this.pwdInput.getEditText().setInputType(0);
		this.pwdInput.getEditText().setOnTouchListener(this.inputTouchListener);
		this.pwdInput.setBackgroundColor(0);
		inputRow.addView(this.pwdInput);
		TextView localTextView = new TextView(localContext2);
		// Visibility 4 (INVISIBLE) keeps this empty view's space in the row while drawing nothing.
		localTextView.setVisibility(4);
		inputRow.addView(localTextView);
		localList.add(inputRow);

		DetailTableLayout localDetailTableLayout = new DetailTableLayout(
				this.context, localList, true);
		localDetailTableLayout.setId(10005);
		localRelativeLayout.addView(
				localDetailTableLayout,
				new RelativeLayout.LayoutParams(
						-1, -2));

		localContext2 = this.context;
		RelativeLayout localRelativeLayout1 = new RelativeLayout(
				localContext2);
		RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(
				-1, -2);
		// The button row sits below the form table 10005 and is centred horizontally.
		localLayoutParams5.addRule(3, 10005);
		localLayoutParams5.addRule(14, -1);
		localLayoutParams5.topMargin = Dimens.paddingLarge;
		localRelativeLayout1.setLayoutParams(localLayoutParams5);
		localRelativeLayout1.setId(10043);
		localRelativeLayout.addView(localRelativeLayout1);

		// Each button gets half of the width left after three medium paddings. For example, a
		// screenWidth of 720 and paddingMedium of 20 gives (720 - 60) / 2 = 330.
		int buttonWidth = (Dimens.screenWidth - 3 * Dimens.paddingMedium) / 2;

		Context localContext3 = this.context;
		this.cancelButton = new Button(localContext3);
		this.cancelButton.setBackgroundDrawable(Drawables.createStateList(
				this.context, Drawables.secondaryButton));
		this.cancelButton.setTextSize(DisplayUtil.toTextSize(Strings.buttonTextSize));

		this.cancelButton.setTextColor(Strings.secondaryButtonTextColor);

		this.cancelButton.setText(Strings.secondaryButtonText);
		this.cancelButton.setId(10041);
		this.cancelButton.setOnClickListener(this.cancelListener);

		// Both buttons share this height and the width computed above.
		int j = Dimens.buttonHeight;
		RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(
				buttonWidth, j);
		localRelativeLayout1.addView(this.cancelButton, localLayoutParams6);

		Context localContext4 = this.context;
		this.confirmButton = new Button(localContext4);
		this.confirmButton.setBackgroundDrawable(Drawables.createStateList(
				this.context, Drawables.primaryButton));
		this.confirmButton.setTextSize(DisplayUtil.toTextSize(Strings.buttonTextSize));

		this.confirmButton.setTextColor(Strings.primaryButtonTextColor);

		this.confirmButton
				.setText(Strings.payButtonText);
		this.confirmButton.setOnClickListener(this.confirmListener);

		int k = Dimens.buttonHeight;
		RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(
				buttonWidth, k);
		// Rule 1 puts confirm to the right of cancel (10041) with a paddingMedium gap; with the
		// scroll view's two side margins, that makes the three paddings counted in buttonWidth.
		localLayoutParams7.addRule(1, 10041);
		localLayoutParams7.leftMargin = Dimens.paddingMedium;
		localRelativeLayout1.addView(this.confirmButton, localLayoutParams7);

		this.pwdDigits = null;
		// A capacity of 6 matches the six-digit limit that KeypadClickListener keeps.
		this.pwdDigits = new ArrayList(6);

		this.dialogClickListener = new KeypadClickListener(this);
	}

	/**
	 * Also toggles the detail view's button and swaps the title and confirm text between the pay
	 * and query strings.
	 */
	public final void setRecharge(boolean recharge) {
		this.recharge = recharge;
		this.keyboardView.setButtonVisible(recharge);

		TitleBar getPwdView = this.amountView;
		Button localButton = this.confirmButton;
		if (this.recharge) {
			getPwdView.setTitle(Strings.payTitle);
			localButton.setText(Strings.payButtonText);
			return;
		}
		getPwdView.setTitle(Strings.queryTitle);
		localButton.setText(Strings.queryButtonText);
	}

	/**
	 * Puts the hint back as the field's text in hint colour and drops every stored digit, so the
	 * field and pwdDigits both start from an empty entry.
	 */
	public final void clearPasswordInput() {
		this.pwdInput.setText(Strings.passwordHint);
		this.pwdInput.setTextColor(Strings.hintTextColor);
		this.pwdDigits.clear();
	}

	/**
	 * showPasswordDialog must have run first, since passwordDialog is null until then.
	 */
	static void dismissNumberPad(PasswordView view) {
		view.passwordDialog.hide();
	}

	/**
	 * Focuses the field, then opens a fresh NumberPad anchored to this view and wired to the
	 * keypad listener.
	 */
	public final void showPasswordDialog() {
		this.pwdInput.getEditText().requestFocus();
		this.passwordDialog = new NumberPad(this.getContext(), this.dialogClickListener);
		this.passwordDialog.showAt(this);
	}

	/**
	 * Only asks keyboardView to refresh its text.
	 */
	public final void hideKeyboard() {
		this.keyboardView.refreshText();
	}

	@Override
	protected final void onAttachedToWindow() {
        final PayActivity getContext = (PayActivity) this.getContext();

        // Set again on every attach, because CardSelectView sets its own back action while it is
        // shown.
        getContext.setBackAction(new ContentSwitchTask(this, getContext));

        setButtonBackgrounds(this.confirmButton, this.cancelButton);

        // Clearing here means every return to this screen starts with no digits entered.
        clearPasswordInput();
        super.onAttachedToWindow();
	}

	static {
		final int i = 10;
		for (int j = 0; j < i; j++) {
			DIGITS.add(Integer.valueOf(j));
		}
	}
}
