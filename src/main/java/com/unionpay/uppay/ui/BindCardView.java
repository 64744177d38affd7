/*
 * Builds the card-binding confirmation screen: a title bar, a progress bar, and a scroll view
 * holding a table of transaction details, an optional bind checkbox and a confirm button. The
 * details are collected as FormRows in display order, with the first row marked FIRST and the last
 * marked LAST, and handed to a DetailTableLayout. Labels switch to alternate texts when
 * session.config.mode is 2. The confirm button's BindCardClickListener reads the checkBox field
 * set by this constructor. onAttachedToWindow hands a BindCardLoader to the hosting PayActivity.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.dialog.DetailTableLayout;
import com.unionpay.uppay.dialog.IconToggleRow;
import com.unionpay.uppay.dialog.InfoItemView;
import com.unionpay.uppay.dialog.ProgressBarView;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class BindCardView
  extends BaseKeyboardLayout
{
  /**
   * Created during field initialization with a reference to this view. It reads checkBox only when
   * clicked, so it sees the checkbox assigned later in the constructor.
   */
  private View.OnClickListener clickListener = new BindCardClickListener(this);
  /**
   * Stays null unless binding is enabled; the click listener treats null as unchecked.
   */
  IconToggleRow checkBox = null;
  
  public BindCardView(Context paramContext)
  {
    super(paramContext);
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    setBackgroundColor(Strings.backgroundColor);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, Dimens.headerHeight);
    localLayoutParams.addRule(10, -1);
    TitleBar localTitleBar = new TitleBar(paramContext, Strings.bindCardTitle, (byte)0);
    localTitleBar.setId(10001);
    addView(localTitleBar, localLayoutParams);
    ProgressBarView localProgressBarView = new ProgressBarView(paramContext, 20005);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // Rules 14 and 3 are CENTER_HORIZONTAL and BELOW the title bar (id 10001). The progress bar's
    // id 10042 is then the anchor for the scroll view.
    localLayoutParams.addRule(14, -1);
    localLayoutParams.addRule(3, 10001);
    localLayoutParams.topMargin = Dimens.paddingMedium;
    localLayoutParams.leftMargin = Dimens.paddingMedium;
    localLayoutParams.rightMargin = Dimens.paddingMedium;
    localProgressBarView.setId(10042);
    addView(localProgressBarView, localLayoutParams);
    ScrollView localScrollView = new ScrollView(paramContext);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.addRule(3, 10042);
    localLayoutParams.topMargin = Dimens.paddingMedium;
    localLayoutParams.leftMargin = Dimens.paddingMedium;
    localLayoutParams.rightMargin = Dimens.paddingMedium;
    localLayoutParams.bottomMargin = Dimens.paddingMedium;
    addView(localScrollView, localLayoutParams);
    // The scroll view wraps a single RelativeLayout, and the table, checkbox and button are all
    // stacked inside it.
    localScrollView.setHorizontalScrollBarEnabled(false);
    RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.bottomMargin = Dimens.paddingLarge;
    localScrollView.addView(localRelativeLayout, localLayoutParams);
    // Rows are added in the order they are shown. Only the first and last rows get an explicit
    // RowType, FIRST and LAST.
    List localList = new ArrayList();
    FormRow localFormRow = new FormRow();
    localFormRow.setType(RowType.FIRST);
    TextView localTextView = new TextView(this.context);
    localTextView.setGravity(16);
    // In mode 2 the header text gets a prefix, and the subject and amount rows below use the
    // alternate labels.
    if (this.session.config.mode == 2) {
      localTextView.setText(Strings.headerPrefix + Strings.headerText);
    } else {
      localTextView.setText(Strings.headerText);
    }
    localTextView.setTextColor(Strings.headerTextColor);
    localTextView.setTextSize(Strings.headerTextSize);
    localFormRow.addItem(localTextView);
    localList.add(localFormRow);
    localFormRow = new FormRow();
    InfoItemView localInfoItemView;
    // Both branches add a label followed by the transaction subject; they differ only in which
    // label text is used.
    if (this.session.config.mode == 2)
    {
      localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.altTitleLabel + Strings.labelSuffix);
      localInfoItemView.setGravity(17);
      localFormRow.addItem(localInfoItemView);
      localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, this.session.transaction.getSubject());
      localInfoItemView.setGravity(17);
      localFormRow.addItem(localInfoItemView);
    }
    else
    {
      localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.titleLabel + Strings.labelSuffix);
      localInfoItemView.setGravity(17);
      localFormRow.addItem(localInfoItemView);
      localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, this.session.transaction.getSubject());
      localInfoItemView.setGravity(17);
      localFormRow.addItem(localInfoItemView);
    }
    localList.add(localFormRow);
    localFormRow = new FormRow();
    if (this.session.config.mode == 2) {
      localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.altAmountLabel + Strings.labelSuffix);
    } else {
      localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.amountLabel + Strings.labelSuffix);
    }
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    // The amount is formatted by FormatUtil.formatAmount, followed by the amount unit, and drawn
    // in its own text color.
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, -65536, FormatUtil.formatAmount(this.session.transaction.getTxnAmount()) + Strings.amountUnit);
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    localList.add(localFormRow);
    localFormRow = new FormRow();
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.detailLabel + Strings.labelSuffix);
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, this.session.transaction.getOrderDesc());
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    localList.add(localFormRow);
    localFormRow = new FormRow();
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.timeLabel + Strings.labelSuffix);
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    // The time row shows the current time at the moment the view is built, not a time taken from
    // the transaction.
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, FormatUtil.formatTime(FormatUtil.currentTime()));
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    localList.add(localFormRow);
    localFormRow = new FormRow();
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.cardNameLabel + Strings.labelSuffix);
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    // The card name and the masked number both come from session.defaultIcon, the same card that
    // the click listener may save.
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, this.session.defaultIcon.getTitle());
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    localList.add(localFormRow);
    localFormRow = new FormRow();
    localFormRow.setType(RowType.LAST);
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, Strings.itemTextColor, Strings.cardNumberLabel + Strings.labelSuffix);
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    String str = this.session.defaultIcon.getSubtitle();
    // only the first and last four digits of the card number are shown
    StringBuffer localStringBuffer = new StringBuffer();
    // The subtitle must hold at least four characters, or substring throws. For example,
    // 1234567812345678 is shown as 1234 **** **** 5678.
    localStringBuffer.append(str.substring(0, 4));
    localStringBuffer.append(" **** **** ");
    localStringBuffer.append(str.substring(str.length() - 4));
    localInfoItemView = new InfoItemView(this.context, Strings.itemTextSize, -65536, localStringBuffer.toString());
    localInfoItemView.setGravity(17);
    localFormRow.addItem(localInfoItemView);
    localList.add(localFormRow);
    DetailTableLayout localDetailTableLayout = new DetailTableLayout(this.context, localList);
    localDetailTableLayout.setId(10005);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.addRule(3, 10042);
    localRelativeLayout.addView(localDetailTableLayout, localLayoutParams);
    // n holds the id the confirm button is placed below. It is the table (10005) by default, or
    // the checkbox (10020) when binding is enabled.
    int n = 10005;
    if (this.session.config.bindEnabled)
    {
      localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
      localLayoutParams.addRule(3, 10005);
      localLayoutParams.addRule(9, -1);
      localLayoutParams.topMargin = Dimens.paddingLarge;
      // The checkbox starts checked, so confirming without touching it binds the card.
      this.checkBox = new IconToggleRow(this.context, Strings.bindCardOption, 0);
      this.checkBox.setId(10020);
      this.checkBox.setChecked(true);
      localRelativeLayout.addView(this.checkBox, localLayoutParams);
      n = 10020;
    }
    localLayoutParams = new RelativeLayout.LayoutParams(-1, Dimens.buttonHeight);
    localLayoutParams.addRule(3, n);
    localLayoutParams.addRule(14, -1);
    // The header height is reused as the gap above the button, whose height is
    // Dimens.buttonHeight.
    localLayoutParams.topMargin = Dimens.headerHeight;
    Button localButton = new Button(this.context);
    // The background is a state-list drawable built from Drawables.buttonBackground, and the text
    // size is scaled for the display.
    localButton.setBackgroundDrawable(Drawables.createStateList(this.context, Drawables.buttonBackground));
    localButton.setTextSize(DisplayUtil.scaleTextSize(Strings.buttonTextSize));
    localButton.setTextColor(Strings.buttonTextColor);
    localButton.setText(Strings.confirmText);
    localButton.setLayoutParams(localLayoutParams);
    // Clicking runs BindCardClickListener, which may save the card and then closes the activity.
    localButton.setOnClickListener(this.clickListener);
    localRelativeLayout.addView(localButton, localLayoutParams);
    this.context = paramContext;
  }
  
  @Override
  protected final void onAttachedToWindow()
  {
    // Requires a PayActivity context. The loader registered here is given both this view and the
    // activity.
    PayActivity localPayActivity = (PayActivity)getContext();
    localPayActivity.setLoader(new BindCardLoader(this, localPayActivity));
    super.onAttachedToWindow();
  }
}
