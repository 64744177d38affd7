/*
 * Builds a full-screen card-details form on BaseKeyboardLayout: a title bar, a progress view, and
 * a scroll view holding a table of rows (a label, the card summary, a three-digit CVN field with a
 * help icon, a four-digit expiry field), followed by cancel and confirm buttons. Each block is
 * stacked under the previous one through RelativeLayout BELOW rules keyed on the view ids set
 * here. The listener classes call back into this view: the confirm listener reads cvnInput and
 * expiryInput, checks them with isValidExpiry and uses showKeyboard and clearInputs, while the
 * help listener opens showHelpPopup.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.dialog.CardDetailView;
import com.unionpay.uppay.dialog.DetailTableLayout;
import com.unionpay.uppay.dialog.InputField;
import com.unionpay.uppay.dialog.ProgressBarView;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.DensityUtils;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class CardInfoView extends BaseKeyboardLayout {

	private Button cancelButton = null;
	private Button confirmButton = null;
	/**
	 * Package-visible; tapping it opens the help popup with the second drawable fetched from the
	 * session state.
	 */
	ImageView helpIcon = null;
	/**
	 * Field initialisers run before the constructor body, so both listeners exist when the buttons
	 * are wired to them below.
	 */
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	private View.OnClickListener confirmListener = new ConfirmClickListener(this);
	private CardDetailView cardView;
	/**
	 * Package-visible so ConfirmClickListener can read the entered CVN and move focus back to it;
	 * capped at three digits in the constructor.
	 */
	InputField cvnInput;
	/**
	 * Read by ConfirmClickListener as an MMYY string of at most four digits and passed to
	 * isValidExpiry.
	 */
	InputField expiryInput;

	public CardInfoView(Context paramContext) {
		super(paramContext);
		// -1 by -1 is MATCH_PARENT in both directions, so the form fills its parent.
		setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		setBackgroundColor(Strings.backgroundColor);

		// title bar
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, Dimens.headerHeight);
		// The id 0x2711 is what the progress view's BELOW rule points to; changing one without the
		// other breaks the stacking.
		TitleBar localTitleBar = new TitleBar(paramContext, Strings.titleText, (byte) 0);
		localTitleBar.setId(0x2711);
		addView(localTitleBar, localLayoutParams);

		// status bar
		ProgressBarView localStatusBar = new ProgressBarView(paramContext,
				20007);
		localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		// Rule 14 centres the view horizontally and rule 3 places it below the title bar id.
		localLayoutParams.addRule(14, -1);
		localLayoutParams.addRule(3, 0x2711);
		localLayoutParams.topMargin = Dimens.paddingMedium;
		localLayoutParams.leftMargin = Dimens.paddingMedium;
		localLayoutParams.rightMargin = Dimens.paddingMedium;
		localStatusBar.setId(0x272a);
		addView(localStatusBar, localLayoutParams);

		// form view
		ScrollView formView = new ScrollView(paramContext);
		localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		// Placed below the progress view through its id 0x272a, with medium margins on every side.
		localLayoutParams.addRule(3, 0x272a);
		localLayoutParams.topMargin = Dimens.paddingMedium;
		localLayoutParams.leftMargin = Dimens.paddingMedium;
		localLayoutParams.rightMargin = Dimens.paddingMedium;
		localLayoutParams.bottomMargin = Dimens.paddingMedium;
		addView(formView, localLayoutParams);
		// hide horizontal scroll bar
		formView.setHorizontalScrollBarEnabled(false);

		RelativeLayout formLayout = new RelativeLayout(this.context);
		localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		localLayoutParams.bottomMargin = Dimens.paddingLarge;
		formView.addView(formLayout, localLayoutParams);

		// Rows are handed to DetailTableLayout in list order, so the order of the add calls sets
		// the on-screen order: title, card, CVN, expiry.
		List<FormRow> rows = new ArrayList<FormRow>();

		// add title
		FormRow titleRow = new FormRow();
		titleRow.setType(RowType.TITLE);
		TextView titleText = new TextView(this.context);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setText(Strings.label);
		titleText.setTextColor(Strings.labelColor);
		titleText.setTextSize(Strings.labelSize);
		titleRow.addCell(titleText);
		rows.add(titleRow);

		// card view
		FormRow cardViewRow = new FormRow(-2);
		// Kept in a field so refresh() can ask it to update its text later.
		cardView = new CardDetailView(this.context);
		cardViewRow.addCell(cardView);
		rows.add(cardViewRow);

		// cvn
		FormRow cvnRow = new FormRow();
		cvnRow.setType(RowType.INPUT);
		cvnInput = new InputField(this.context);
		cvnInput.getEditText().setTextSize(DisplayUtil.scaleTextSize(Strings.inputSize));
		cvnInput.getEditText().setHintTextColor(Strings.hintColor);
		cvnInput.getEditText().setHint(Strings.cardNumberHint);
		// The length filter caps input at three characters, and ConfirmClickListener demands at
		// least three, so only exactly three pass.
		cvnInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		// Input type 2 is TYPE_CLASS_NUMBER, which brings up the numeric keyboard.
		cvnInput.getEditText().setInputType(2);
		cvnInput.getEditText().setSingleLine();
		cvnRow.addCell(cvnInput);

		helpIcon = new ImageView(this.context);
		// Resources 1022 and 1023 come from the session state: the first becomes the icon's own
		// background, the second is the image shown in the help popup.
		Drawable localDrawable2 = FormatUtil.getPayContext(this.context).sessionState.getDrawable(1022);
		final Drawable localDrawable3 = FormatUtil.getPayContext(this.context).sessionState.getDrawable(1023);
		helpIcon.setBackgroundDrawable(localDrawable2);
		helpIcon.setOnClickListener(new HelpClickListener(this, localDrawable3));

		// add
		cvnRow.addCell(helpIcon);
		rows.add(cvnRow);

		// expiry
		FormRow expiryRow = new FormRow(-2);
		expiryRow.setType(RowType.INPUT);

		// expiry group
		LinearLayout expiryGroup = new LinearLayout(this.context);
		// Orientation 1 is vertical, stacking the expiry field above its label.
		expiryGroup.setOrientation(1);
		this.expiryInput = new InputField(this.context);
		this.expiryInput.getEditText().setTextSize(DisplayUtil.scaleTextSize(Strings.inputSize));
		this.expiryInput.getEditText().setHintTextColor(Strings.hintColor);
		this.expiryInput.getEditText().setHint(Strings.expiryHint);
		// Four characters fit the MMYY form that isValidExpiry parses.
		this.expiryInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		this.expiryInput.getEditText().setInputType(2);
		this.expiryInput.getEditText().setSingleLine();
		expiryGroup.addView(this.expiryInput);
		// expiry label
		TextView expiryLabel = new TextView(this.context);
		expiryLabel.setTextColor(Strings.hintColor);
		expiryLabel.setText(Strings.expiryLabel);
		expiryLabel.setTextSize(Strings.expiryLabelSize);
		expiryGroup.addView(expiryLabel);

		expiryRow.addCell(expiryGroup);

		// add fake view
		Button fakeButton = new Button(this.context);
		// An invisible view still takes up layout space, so this placeholder gives the expiry row
		// a second cell in the same position as the CVN row's help icon.
		fakeButton.setVisibility(View.INVISIBLE);
		expiryRow.addCell(fakeButton);
		
		// add expiry to list
		rows.add(expiryRow);

		// form table
		DetailTableLayout localDetailTableLayout = new DetailTableLayout(
				this.context, rows);
		// Id 0x271d anchors the button layout placed below the table.
		localDetailTableLayout.setId(0x271d);
		formLayout.addView(localDetailTableLayout, new RelativeLayout.LayoutParams(-1, -2));

		// button layout
		RelativeLayout buttonLayout = new RelativeLayout(this.context);
		localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		// Below the table and centred horizontally, separated from it by the large padding.
		localLayoutParams.addRule(3, 0x271d);
		localLayoutParams.addRule(14, -1);
		localLayoutParams.topMargin = Dimens.paddingLarge;
		buttonLayout.setLayoutParams(localLayoutParams);
		buttonLayout.setId(10043);
		formLayout.addView(buttonLayout);

		// Two buttons share the width left after three medium paddings (scroll view left and right
		// margins plus the gap between buttons); for example a 720-pixel screen with 20-pixel
		// padding gives (720 - 60) / 2 = 330 pixels each.
		int buttonWidth = (Dimens.screenWidth - (3 * Dimens.paddingMedium)) / 2;
		// cancel button
		this.cancelButton = new Button(this.context);
		this.cancelButton.setBackgroundDrawable(Drawables.createStateList(this.context, Drawables.cancelBackground));
		this.cancelButton.setTextSize(DisplayUtil
				.scaleTextSize(Strings.buttonTextSize));
		this.cancelButton.setTextColor(Strings.cancelTextColor);
		this.cancelButton.setText(Strings.cancelText);
		this.cancelButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, Dimens.buttonHeight));
		// Id 10041 is the anchor for the confirm button's RIGHT_OF rule.
		this.cancelButton.setId(10041);
		this.cancelButton.setOnClickListener(cancelListener);
		buttonLayout.addView(this.cancelButton);

		// confirm button
		this.confirmButton = new Button(this.context);
		this.confirmButton.setBackgroundDrawable(Drawables.createStateList(this.context, Drawables.confirmBackground));
		this.confirmButton.setTextSize(DisplayUtil.scaleTextSize(Strings.buttonTextSize));
		this.confirmButton.setTextColor(Strings.confirmTextColor);
		this.confirmButton.setText(Strings.confirmText);

		localLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.buttonHeight);
		// Rule 1 places confirm to the right of cancel, and the left margin is the gap counted in
		// buttonWidth.
		localLayoutParams.addRule(1, 10041);
		localLayoutParams.leftMargin = Dimens.paddingMedium;

		this.confirmButton.setLayoutParams(localLayoutParams);
		this.confirmButton.setOnClickListener(this.confirmListener);
		buttonLayout.addView(this.confirmButton);
	}

	/**
	 * Used after validation failures and by focusCvnInput: focuses the field, selects its whole
	 * text so typing replaces it, then toggles the soft keyboard through the input method service.
	 */
	final void showKeyboard(EditText editText) {
		editText.requestFocus();
		editText.selectAll();
		((InputMethodManager) getContext().getSystemService("input_method"))
				.toggleSoftInput(0, 0);
	}

	// shows the help image centered in a full-screen dimmed popup
	static void showHelpPopup(CardInfoView owner, Context context, View anchor, Drawable drawable) {
		// Full-screen root so the popup covers the whole window with the background colour set
		// below; the image sits centred in an inner wrap-content layout.
		RelativeLayout localRelativeLayout1 = new RelativeLayout(context);
		localRelativeLayout1.setLayoutParams(
				new RelativeLayout.LayoutParams(-1, -1));
		localRelativeLayout1.setBackgroundColor(-1342177280);

		RelativeLayout localRelativeLayout2 = new RelativeLayout(context);
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams1.addRule(13, -1);
		localRelativeLayout1.addView(localRelativeLayout2, localLayoutParams1);

		ImageView localImageView2 = new ImageView(context);
		localImageView2.setBackgroundDrawable(drawable);
		// Image size is fixed at 440 by 184 dp, converted to pixels for the screen's density, with
		// 10-pixel margins around it.
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 440.0F), DensityUtils.dpToPx(context, 184.0F));
		localLayoutParams2.setMargins(10, 10, 10, 10);
		localLayoutParams2.addRule(13, -1);
		localRelativeLayout2.addView(localImageView2, localLayoutParams2);

		// The final true makes the popup focusable; the touch interceptor dismisses it on finger
		// lift, and the dismiss listener is told with the owner view.
		PopupWindow localPopupWindow1 = new PopupWindow(localRelativeLayout1, -1, -1, true);
		localPopupWindow1.setOutsideTouchable(true);
		localPopupWindow1.setTouchInterceptor(new PopupTouchListener(owner, localPopupWindow1));
		localPopupWindow1.setOnDismissListener(new PopupDismissListener(owner));
		localPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// Gravity 17 is CENTER with zero offsets, placed in the anchor's window.
		localPopupWindow1.showAtLocation(anchor, 17, 0, 0);
		localPopupWindow1.update();
	}

	// expiry is MMYY; only the month part is checked
	static boolean isValidExpiry(String expiry) {
		// Fewer than four characters fail at once. Otherwise the first two characters are parsed
		// as the month: "1225" gives 12 and passes, while "1325" gives 13 and "0025" gives 0, and
		// both fail.
		if (expiry.length() >= 4) {
			int month = Integer.parseInt(expiry.substring(0, 2));
			if ((month > 0) && (month <= 12)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the card summary view to refresh its text; the input fields are left untouched.
	 */
	public final void refresh() {
		this.cardView.refreshText();
	}

	/**
	 * Empties both fields; ConfirmClickListener calls this right after starting the purchase task.
	 */
	public final void clearInputs() {
		this.cvnInput.getEditText().setText("");
		this.expiryInput.getEditText().setText("");
	}

	public final void focusCvnInput() {
		showKeyboard(this.cvnInput.getEditText());
	}

	@Override
	protected final void onAttachedToWindow() {
		// The cast requires the hosting context to be a PayActivity; the back listener is
		// registered again each time the view is attached.
		PayActivity localUPPayBaseActivity = (PayActivity) getContext();
		localUPPayBaseActivity
				.setBackListener(new BackListener(this, localUPPayBaseActivity));
		setButtonBackgrounds(this.confirmButton, this.cancelButton);
		// Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard does not open on its own when the
		// screen appears; showKeyboard opens it on demand.
		localUPPayBaseActivity.getWindow().setSoftInputMode(2);
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		// Drops focus before detaching so no input field keeps it after the view leaves the
		// window.
		clearFocus();
		super.onDetachedFromWindow();
	}
}
