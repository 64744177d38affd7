/*
 * Builds the phone verification page in code: a title bar, a progress view, and a scrolling form.
 * The form holds a tip, a detail view, a read-only phone field, an SMS code field with a send-code
 * button, and cancel and confirm buttons. The package-level fields phoneInput, codeInput and
 * sendCodeButton are read by the two click listeners created here, which check input and start the
 * send and verify tasks. refreshView copies the stored phone into the field, and attaching to a
 * window registers a page callback with the hosting PayActivity.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.Strings;
import com.unionpay.uppay.dialog.CardDetailView;
import com.unionpay.uppay.dialog.CountdownButton;
import com.unionpay.uppay.dialog.DetailTableLayout;
import com.unionpay.uppay.dialog.InputField;
import com.unionpay.uppay.dialog.ProgressBarView;
import com.unionpay.uppay.dialog.TitleBar;

import java.util.ArrayList;
import java.util.List;

public final class PhoneLoginView extends BaseKeyboardLayout
{
  /**
   * Read by the send-code listener, which hands it to the SMS code task.
   */
  CountdownButton sendCodeButton;
  /**
   * Both inputs are read by the listeners, and their length filters of 11 and 6 match the lengths
   * those listeners check.
   */
  InputField phoneInput;
  InputField codeInput = null;
  private Button cancelButton = null;
  private Button confirmButton = null;
  /**
   * Shows detail text that refreshView reloads; its button is hidden in the constructor.
   */
  private CardDetailView protocolCheckBox;
  /**
   * Both listeners keep only a reference to this view and read the input fields at click time,
   * which is why they can be built before those fields are set.
   */
  private View.OnClickListener sendCodeListener = new PhoneInputClickListener(this);
  private View.OnClickListener confirmListener = new ConfirmClickListener3(this);

  public PhoneLoginView(Context context)
  {
    super(context);
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    setBackgroundColor(Strings.pageBackgroundColor);
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, Dimens.headerHeight);
    TitleBar titleBar = new TitleBar(this.context, Strings.phoneVerifyTitle, (byte) 0);
    // The ids set in this constructor are the targets of the BELOW and RIGHT_OF rules, so changing
    // one means changing every rule that names it.
    titleBar.setId(10001);
    addView(titleBar, titleParams);
    ProgressBarView progressBarView = new ProgressBarView(this.context, 20010);
    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 14 is CENTER_HORIZONTAL (-1 means true) and rule 3 is BELOW, which places the progress
    // view centred under the title bar.
    progressParams.addRule(14, -1);
    progressParams.addRule(3, 10001);
    progressParams.topMargin = Dimens.paddingMedium;
    progressParams.leftMargin = Dimens.paddingMedium;
    progressParams.rightMargin = Dimens.paddingMedium;
    progressBarView.setId(10042);
    addView(progressBarView, progressParams);
    ScrollView scrollView = new ScrollView(this.context);
    RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
    // The scroll area sits below the progress view, so only the form scrolls while the title and
    // progress stay fixed.
    scrollParams.addRule(3, 10042);
    scrollParams.topMargin = Dimens.paddingMedium;
    scrollParams.leftMargin = Dimens.paddingMedium;
    scrollParams.rightMargin = Dimens.paddingMedium;
    scrollParams.bottomMargin = Dimens.paddingMedium;
    addView(scrollView, scrollParams);
    scrollView.setVerticalScrollBarEnabled(false);
    scrollView.setHorizontalScrollBarEnabled(false);
    RelativeLayout contentLayout = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
    contentParams.bottomMargin = Dimens.paddingLarge;
    scrollView.addView(contentLayout, contentParams);
    Context tableContext = this.context;
    List rows = new ArrayList();
    FormRow tipRow = new FormRow();
    tipRow.setRowType(RowType.LABEL);
    TextView tipView = new TextView(this.context);
    // Gravity 16 centres the tip text vertically.
    tipView.setGravity(16);
    tipView.setText(Strings.phoneVerifyTip);
    tipView.setTextColor(Strings.tipTextColor);
    tipView.setTextSize(Strings.tipTextSize);
    tipRow.addItem(tipView);
    rows.add(tipRow);
    FormRow detailRow = new FormRow(-2);
    this.protocolCheckBox = new CardDetailView(this.context);
    this.protocolCheckBox.setButtonVisible(false);
    detailRow.addItem(this.protocolCheckBox);
    rows.add(detailRow);
    FormRow phoneRow = new FormRow();
    phoneRow.setRowType(RowType.INPUT);
    this.phoneInput = new InputField(this.context);
    this.phoneInput.getEditText().setTextSize(DisplayUtil.toTextSize(Strings.inputTextSize));
    EditText phoneEditText = this.phoneInput.getEditText();
    InputFilter[] phoneFilters = new InputFilter[1];
    // The filter caps the phone at 11 characters, so the send-code check for exactly 11 and the
    // confirm check for at least 11 both accept only an 11-character phone.
    phoneFilters[0] = new InputFilter.LengthFilter(11);
    phoneEditText.setFilters(phoneFilters);
    // Input type 2 is TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
    this.phoneInput.getEditText().setInputType(2);
    // The phone cannot be edited here; its text comes from the order info through refreshView.
    this.phoneInput.getEditText().setEnabled(false);
    phoneRow.addItem(this.phoneInput);
    StateListDrawable hiddenButtonBackground = Drawables.createStateList(this.context, Drawables.smsButtonBg);
    // Invisible button of the same kind as the send-code button in the row below
    CountdownButton hiddenButton = new CountdownButton(this.context, "", hiddenButtonBackground);
    // Visibility 4 is INVISIBLE, which still reserves space, so the phone row keeps a slot like
    // the one the code row fills with its button.
    hiddenButton.setVisibility(4);
    phoneRow.addItem(hiddenButton);
    rows.add(phoneRow);
    FormRow codeRow = new FormRow();
    codeRow.setRowType(RowType.INPUT);
    this.codeInput = new InputField(this.context);
    this.codeInput.getEditText().setTextSize(DisplayUtil.toTextSize(Strings.inputTextSize));
    this.codeInput.getEditText().setHintTextColor(Strings.hintTextColor);
    this.codeInput.getEditText().setHint(Strings.smsCodeHint);
    EditText codeEditText = this.codeInput.getEditText();
    InputFilter[] codeFilters = new InputFilter[1];
    // Caps the code at 6, so with the confirm check rejecting fewer than 6, only exactly 6
    // characters pass.
    codeFilters[0] = new InputFilter.LengthFilter(6);
    codeEditText.setFilters(codeFilters);
    this.codeInput.getEditText().setInputType(2);
    codeRow.addItem(this.codeInput);
    StateListDrawable sendCodeBackground = Drawables.createStateList(this.context, Drawables.smsButtonBg);
    this.sendCodeButton = new CountdownButton(this.context, Strings.sendSmsCodeText, sendCodeBackground, Dimens.maxWidth, Dimens.marginEdge);
    // -1 is opaque white as an ARGB int.
    this.sendCodeButton.setTextColor(-1);
    this.sendCodeButton.setOnClickListener(this.sendCodeListener);
    codeRow.addItem(this.sendCodeButton);
    rows.add(codeRow);
    DetailTableLayout formTable = new DetailTableLayout(tableContext, rows);
    formTable.setId(10005);
    contentLayout.addView(formTable, new RelativeLayout.LayoutParams(-1, -2));
    RelativeLayout buttonLayout = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // Puts the button block below the form table and centres it horizontally.
    buttonLayoutParams.addRule(3, 10005);
    buttonLayoutParams.addRule(14, -1);
    buttonLayoutParams.topMargin = Dimens.paddingLarge;
    buttonLayout.setLayoutParams(buttonLayoutParams);
    buttonLayout.setId(10043);
    contentLayout.addView(buttonLayout);
    // Two equal buttons and three medium gaps share Dimens.screenWidth, so each button gets
    // (total - 3 * gap) / 2; a total of 300 with gaps of 10 gives 135 each.
    int buttonWidth = (Dimens.screenWidth - 3 * Dimens.paddingMedium) / 2;
    this.cancelButton = new Button(this.context);
    this.cancelButton.setBackgroundDrawable(Drawables.createStateList(this.context, Drawables.secondaryButtonBg));
    this.cancelButton.setTextSize(DisplayUtil.toTextSize(Strings.buttonTextSize));
    this.cancelButton.setTextColor(Strings.secondaryButtonTextColor);
    this.cancelButton.setText(Strings.cancelText);
    this.cancelButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, Dimens.buttonHeight));
    this.cancelButton.setId(10041);
    this.cancelButton.setOnClickListener(new CancelClickListener(this));
    buttonLayout.addView(this.cancelButton);
    this.confirmButton = new Button(this.context);
    this.confirmButton.setBackgroundDrawable(Drawables.createStateList(this.context, Drawables.primaryButtonBg));
    this.confirmButton.setTextSize(DisplayUtil.toTextSize(Strings.buttonTextSize));
    this.confirmButton.setTextColor(Strings.primaryButtonTextColor);
    this.confirmButton.setText(Strings.confirmText);
    RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.buttonHeight);
    // Rule 1 is RIGHT_OF, which puts confirm to the right of cancel with a medium gap between
    // them.
    confirmParams.addRule(1, 10041);
    confirmParams.leftMargin = Dimens.paddingMedium;
    this.confirmButton.setLayoutParams(confirmParams);
    this.confirmButton.setOnClickListener(this.confirmListener);
    buttonLayout.addView(this.confirmButton);
  }

  final void focusInput(EditText editText)
  {
    // Selecting all after focus makes typing replace the old value. toggleSoftInput then shows the
    // keyboard if it is hidden and hides it if it is shown.
    editText.requestFocus();
    editText.selectAll();
    ((InputMethodManager)getContext().getSystemService("input_method")).toggleSoftInput(0, 0);
  }

  public final void refreshView()
  {
    Logger.debug("uppay", "updateViewText() +++");
    this.protocolCheckBox.refreshText();
    // Fills the disabled phone field from the pay context's order info.
    this.phoneInput.getEditText().setText(FormatUtil.getPayContext(getContext()).orderInfo.getPhone());
    Logger.debug("uppay", "updateViewText() ---");
  }

  public final void clearCode()
  {
    // Empties only the code field and leaves the phone as it is.
    this.codeInput.getEditText().setText("");
  }

  public final void focusCodeInput()
  {
    focusInput(this.codeInput.getEditText());
  }

  @Override
  protected final void onAttachedToWindow()
  {
    // The context must be a PayActivity, and a new callback is registered on every attach.
    PayActivity activity = (PayActivity)getContext();
    activity.setPageCallback(new LoginViewCallback(this, activity));
    setButtonBackgrounds(this.confirmButton, this.cancelButton);
    // Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard starts hidden until focusInput toggles
    // it.
    activity.getWindow().setSoftInputMode(2);
    super.onAttachedToWindow();
  }

  @Override
  protected final void onDetachedFromWindow()
  {
    // Clears focus so that no field inside keeps it once the view is detached.
    clearFocus();
    super.onDetachedFromWindow();
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    // Adds no drawing of its own.
    super.onDraw(canvas);
  }
}
