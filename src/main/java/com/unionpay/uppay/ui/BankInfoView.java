/*
 * Builds a full-screen panel that shows three collapsible text lists taken from the current
 * PayContext: banks, history and coupons. The constructor puts a title bar at the top and a scroll
 * view below it. Inside the scroll view sits a RelativeLayout in which each list and a thin
 * divider are chained with BELOW rules by view id, so each anchor's id has to be set before a
 * later view refers to it. When the view is attached, it hands a ContentLoader built for itself to
 * the hosting PayActivity.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.CollapsibleTextList;
import com.unionpay.uppay.dialog.InfoItemView;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

public final class BankInfoView
  extends RelativeLayout
{
  public BankInfoView(Context paramContext)
  {
    super(paramContext);
    // The pay context supplies the three string collections. Each one is turned into a String[]
    // below, or passed to its list as null when the collection is absent.
    PayContext localPayContext = FormatUtil.getPayContext(paramContext);
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    setBackgroundColor(Strings.backgroundColor);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, Dimens.headerHeight);
    // Rule 10 is ALIGN_PARENT_TOP. The title bar's id 10001 is the anchor for the scroll view's
    // BELOW rule (3).
    localLayoutParams.addRule(10, -1);
    TitleBar localTitleBar = new TitleBar(paramContext, Strings.bankInfoTitle);
    localTitleBar.setId(10001);
    addView(localTitleBar, localLayoutParams);
    ScrollView localScrollView = new ScrollView(paramContext);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.addRule(3, 10001);
    addView(localScrollView, localLayoutParams);
    RelativeLayout localRelativeLayout = new RelativeLayout(paramContext);
    // The scroll view holds this one inner RelativeLayout, and every list and divider is
    // positioned inside it.
    localScrollView.addView(localRelativeLayout, new RelativeLayout.LayoutParams(-1, -1));
    String[] arrayOfString;
    if (localPayContext.banks != null) {
      arrayOfString = (String[])localPayContext.banks.toArray(new String[0]);
    } else {
      arrayOfString = null;
    }
    CollapsibleTextList localCollapsibleTextList = new CollapsibleTextList(paramContext, Strings.banksTitle, arrayOfString);
    localCollapsibleTextList.setId(10027);
    localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // The first list has no BELOW rule, so it sits at the top of the inner layout, with a scaled
    // gap of 10 above it.
    localLayoutParams.topMargin = DisplayUtil.scaleHeight(10);
    localRelativeLayout.addView(localCollapsibleTextList, localLayoutParams);
    InfoItemView localInfoItemView = new InfoItemView(paramContext);
    localInfoItemView.setBackgroundColor(-7764088);
    localInfoItemView.setId(10033);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, 2);
    localLayoutParams.addRule(3, 10027);
    localLayoutParams.setMargins(DisplayUtil.scaleWidth(20), DisplayUtil.scaleHeight(20), DisplayUtil.scaleWidth(15), -1);
    localInfoItemView.setLayoutParams(localLayoutParams);
    localRelativeLayout.addView(localInfoItemView);
    if (localPayContext.history != null) {
      arrayOfString = (String[])localPayContext.history.toArray(new String[0]);
    } else {
      arrayOfString = null;
    }
    localCollapsibleTextList = new CollapsibleTextList(paramContext, Strings.historyTitle, arrayOfString);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // Giving this list id 10032 and placing it below divider 10033 lets the second divider anchor
    // to it. Changing any id in this chain breaks the vertical order.
    localCollapsibleTextList.setId(10032);
    localLayoutParams.addRule(3, 10033);
    localLayoutParams.topMargin = DisplayUtil.scaleHeight(15);
    localRelativeLayout.addView(localCollapsibleTextList, localLayoutParams);
    localInfoItemView = new InfoItemView(paramContext);
    localInfoItemView.setBackgroundColor(-7764088);
    localInfoItemView.setId(10029);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, 2);
    localLayoutParams.addRule(3, 10032);
    localLayoutParams.setMargins(DisplayUtil.scaleWidth(20), DisplayUtil.scaleHeight(20), DisplayUtil.scaleWidth(15), -1);
    localInfoItemView.setLayoutParams(localLayoutParams);
    localRelativeLayout.addView(localInfoItemView);
    if (localPayContext.coupons != null) {
      arrayOfString = (String[])localPayContext.coupons.toArray(new String[0]);
    } else {
      arrayOfString = null;
    }
    localCollapsibleTextList = new CollapsibleTextList(paramContext, Strings.couponsTitle, arrayOfString);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // The coupons list is placed below the second divider and gets no id, because nothing is
    // placed below it.
    localLayoutParams.addRule(3, 10029);
    localLayoutParams.topMargin = DisplayUtil.scaleHeight(15);
    localRelativeLayout.addView(localCollapsibleTextList, localLayoutParams);
  }
  
  @Override
  protected final void onAttachedToWindow()
  {
    // The cast requires the view to be created with a PayActivity context; any other Context
    // throws ClassCastException here.
    PayActivity localPayActivity = (PayActivity)getContext();
    localPayActivity.setLoader(new ContentLoader(this, localPayActivity));
    super.onAttachedToWindow();
  }
}
