/*
 * Card-binding payment page showing either a picker of bound cards with an input form, or a
 * read-only notice and a bind-card button when none are bound. Requests go out through requester
 * and every reply lands in onResponse, which branches on the step value set just before each
 * request: 1 card switch, 2 SMS code, 3 pay, 4 status query. A successful pay reply starts status
 * polling that stores the result in payData and switches to page 8. The click listeners in this
 * package reach into its package-private fields.
 */
package com.unionpay.mpay.cardbind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardBindView extends BaseCardView
  implements com.unionpay.picker.CardBindCallback, com.unionpay.views.input.ProgressCallback
{
  private View.OnClickListener confirmListener = null;

  com.unionpay.picker.PickerView cardList = null;

  LinearLayout cardContainer = null;
  private TextView payButton = null;
  /**
   * Set before each request; onResponse ignores replies while it is 0 or any value outside 1 to 4.
   */
  int step = 0;

  /**
   * Stays null when no card is bound, because that branch of buildContent keeps its form in a
   * local variable.
   */
  com.unionpay.views.input.InputFormView cardInput = null;
  private View.OnClickListener payListener = null;
  private int selectedIndex = 0;

  /**
   * Status queries still allowed; reset to 5 by each pay reply and lowered by one per query.
   */
  private int retryCount = 5;

  /**
   * Selection before the latest onOptionSelected, restored when that switch fails or is backed
   * out.
   */
  private int previousIndex = 0;

  /**
   * Agreement check box; non-null only when an agreement link exists and cards are bound, and
   * paying then requires it checked.
   */
  com.unionpay.ui.widget.CheckBoxRow signView = null;

  CardBindView(Context context)
  {
    super(context);
    pageType = 13;
    // Both button handlers are built once here; buildContent picks which one the button gets.
    payListener = new PayClickListener(this);
    confirmListener = new AddCardClickListener(this);
    setBackgroundColor(-66566);
    initLayout(1);
  }
 
  /**
   * Appends one item view per JSON entry; a null array adds nothing, and entries for which
   * createItemView returns null are skipped.
   */
  private void addCards(LinearLayout layout, JSONArray cardList)
  {
    if (cardList != null)
    {
      com.unionpay.uppay.dialog.InfoItemView cardView;
      for (int i = 0; i < cardList.length(); ++i)
      {
        JSONObject cardData = (JSONObject) com.unionpay.mpay.utils.JsonUtils.get(cardList, i);
        cardView = createItemView(cardData);
        if (cardView == null)
          continue;
        layout.addView(cardView);
      }
    }
  }

  /**
   * True only for a non-null, non-empty option list; this picks the layout branch, the agreement
   * row and the button role in buildContent.
   */
  private boolean hasBoundCards()
  {
    boolean hasCards = false;
    if ((payData.optionList != null) && (payData.optionList.size() > 0))
      hasCards = true;
    return hasCards;
  }

  // Sends one more status query and uses up one retry.
  private void queryCardInfo()
  {
    step = 4;
    int i = this.retryCount;
    requester.requestQuery("query", payData.queryParams, 3);
    this.retryCount -= 1;
  }

  /**
   * Records the index and shows that item in the picker; cardList exists only when cards are
   * bound.
   */
  private void selectCard(int cardIndex)
  {
    selectedIndex = cardIndex;
    cardList.showItem(cardIndex);
  }

  @Override
  public final void onListToggled(View assistants)
  {
    // 8 is View.GONE: the current card is shown again only when the toggled view has just been
    // hidden; null or any other visibility does nothing.
    if ((assistants == null) || (assistants.getVisibility() != 8))
      return;
    selectCard(selectedIndex);
  }

  @Override
  public final void onVerifyResult(com.unionpay.views.input.ValidationResult result)
  {
    cardInput.hideKeyboard();
    // An invalid form shows its message and sends nothing.
    if (!result.isValid())
    {
      showError(result.content);
      return;
    }
    idle = false;
    progress.showProgressMessage(com.unionpay.mpay.res.Strings.instance.loadingText);
    requester.sendCommand("sms", result.content);
    // Routes the reply to the SMS branch, which tells the form that the code was sent.
    step = 2;
  }

  @Override
  public final void onResponse(JSONObject message)
  {
    int result;
    String status;
    String failMsg;
    switch (step)
    {
    // Card switch reply: a nonzero parse result reverts the picker to previousIndex; zero keeps
    // the new card, closes the list and loads its input fields.
    case 1:
      dismissProgress();
      result = com.unionpay.pay.response.ResponseParser.parseUserResponse(payData, message);
      if (result != 0)
      {
        showErrorCode(result);
        selectCard(previousIndex);
      }
      else
      {
        selectCard(selectedIndex);
        cardList.toggleList();
        cardInput.setFields(payData.inputFields);
      }
      return;
    case 2:
      dismissProgress();
      cardInput.onSmsSent();
      return;
    case 3:
      // Pay reply: its JSON becomes the query parameters; if they can't be built, error 2 is shown
      // and no polling starts.
      payData.queryParams = com.unionpay.mpay.utils.ParamUtils.fromJson(message.toString());
      if (payData.queryParams == null)
      {
        showErrorCode(2);
        return;
      }
      retryCount = 5;
      queryCardInfo();
      return;
    case 4:
      break;
    default:
      return;
    }
    // Status "01" means the result is still pending.
    status = com.unionpay.mpay.utils.JsonUtils.getString(message, "status");
    // Example: after the pay reply retryCount is 5, and queries 1 to 5 leave it at 4, 3, 2, 1, 0;
    // a pending reply at 0 is not re-queried and falls through to error 19, so at most five
    // queries are sent.
    if ((retryCount > 0) && (status.equalsIgnoreCase("01")))
    {
      queryCardInfo();
      return;
    }
    dismissProgress();
    if (status.equalsIgnoreCase("00"))
    {
      // Status 00: step returns to 0 so later replies are ignored, the result fields are copied
      // into payData and page 8 is shown.
      step = 0;
      payData.payResult = com.unionpay.mpay.utils.JsonUtils.getJson(message, "result");
      payData.openUpgradeFlag = com.unionpay.mpay.utils.JsonUtils.getString(message, "openupgrade_flag");
      payData.temporaryPayFlag = com.unionpay.mpay.utils.JsonUtils.getString(message, "temporary_pay_flag");
      payData.temporaryPayInfo = com.unionpay.mpay.utils.JsonUtils.getString(message, "temporary_pay_info");
      payData.frontUrl = com.unionpay.mpay.utils.JsonUtils.getString(message, "front_url");
      payData.frontRequest = com.unionpay.mpay.utils.JsonUtils.getString(message, "front_request");
      payData.title = com.unionpay.mpay.utils.JsonUtils.getString(message, "title");
      payData.successInfo = com.unionpay.mpay.utils.JsonUtils.getString(message, "succ_info");
      switchPage(8);
      return;
    }
    // Status 03 shows the server's fail_msg text.
    if (status.equalsIgnoreCase("03"))
    {
      failMsg = com.unionpay.mpay.utils.JsonUtils.getString(message, "fail_msg");
      showError(new StringBuilder().append(failMsg).toString());
      return;
    }
    // A pending or unknown status with no retries left shows error 19; an unknown status with
    // retries left only removes the progress.
    if (retryCount <= 0)
    {
      showErrorCode(19);
      return;
    }
    return;
  }

  @Override
  public final void setButtonEnabled(final boolean enabled)
  {
    payButton.setEnabled(!enabled);
  }

  @Override
  public final void onOptionSelected(final int cardIndex)
  {
    previousIndex = selectedIndex;
    selectedIndex = cardIndex;
    String title = PayParams.boundCardParams(payData.optionList, cardIndex);
    idle = false;
    step = 1;
    progress.showProgressMessage(com.unionpay.mpay.res.Strings.instance.loadingText);
    requester.sendRequest(PayParams.payParams("1", title, "1", "2"));
  }

  @Override
  protected final boolean handleBack(String message)
  {
    // Only a pending card switch is handled: the picker reverts to previousIndex and closes, and
    // message is shown as an error; returns true then, false otherwise.
    boolean flag = false;
    if (step == 1)
    {
      selectCard(previousIndex);
      cardList.toggleList();
      dismissProgress();
      showError(message);
      flag = true;
    }
    return flag;
  }

  @Override
  protected final void addTipView()
  {
    RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(-1, -2);
    String tip = com.unionpay.mpay.res.Strings.instance.topTip;
    com.unionpay.uppay.dialog.InfoItemView tipView = new com.unionpay.uppay.dialog.InfoItemView(context, tip);
    // Rule 13 is CENTER_IN_PARENT, centring the full-width tip in the header.
    tipParams.addRule(13, -1);
    headerLayout.addView(tipView, tipParams);
  }

  @Override
  public final void onTextChanged(String text)
  {
  }

  public final void onBack()
  {
    // A back press first tries to hide the keyboard; the page is left only when there is no form
    // or hideKeyboard returns false, with a confirmation when returnInfo is non-empty.
    if (this.cardInput == null || !this.cardInput.hideKeyboard())
    {
        if ((this.payData.returnInfo != null) && (this.payData.returnInfo.length() > 0))
        {
          this.confirmReturn();
          return;
        }
        this.doReturn();
    }
  }

  @Override
  protected final void buildContent()
  {
    LinearLayout contentRootView = new LinearLayout(this.context);
    contentRootView.setOrientation(1);
    // Each layout gets its hash code as id so that RelativeLayout BELOW rules (verb 3) can refer
    // to it.
    contentRootView.setId(contentRootView.hashCode());
    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, -2);
    rootParams.topMargin = com.unionpay.mpay.a.ScreenDimens.paddingMedium;
    rootParams.addRule(10, -1);
    this.contentLayout.addView(contentRootView, rootParams);
    addCards(contentRootView, this.payData.headerItems);
    LinearLayout itemLayout = new LinearLayout(this.context);
    itemLayout.setOrientation(1);
    itemLayout.setId(itemLayout.hashCode());
    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(-1, -2);
    itemParams.addRule(3, contentRootView.getId());
    this.contentLayout.addView(itemLayout, itemParams);
    JSONArray inputFields;
    if (!hasBoundCards())
    {
        // Read-only card number field telling that no card is bound yet.
        try {
            String inputContent = "[{\"placeholder\" : \"银行卡卡号\",\"name\" : \"pan\",\"value\" : \"您尚未绑定银行卡\",\"label\" : \"\",\"type\" : \"pan\",\"readonly\" : \"true\",\"tip\" : \"\"}]";
            JSONArray cardInfo = new JSONArray(inputContent);
            // The form stays in a local, leaving this.cardInput null; any exception while parsing
            // or building is swallowed and the item area stays empty.
            com.unionpay.views.input.InputFormView cardInput = new com.unionpay.views.input.InputFormView(this.context, cardInfo, this.requester.getSession(), this);
            itemLayout.addView(cardInput);
        }catch(Exception ignored){};
    }
    else
    {
        this.cardContainer = new LinearLayout(this.context);
        this.cardContainer.setOrientation(1);
        this.cardContainer.setId(this.cardContainer.hashCode());
        itemParams = new RelativeLayout.LayoutParams(-1, -2);
        itemParams.addRule(3, contentRootView.getId());
        itemLayout.addView(this.cardContainer, itemParams);
        LinearLayout itemContainer = this.cardContainer;
        com.unionpay.picker.PickerView cardList = new com.unionpay.picker.PickerView(this.context, this.payData, this);
        this.cardList = cardList;
        itemContainer.addView(cardList);
        inputFields = payData.inputFields;
        // Placed below the card container and kept as cardInput, which pay validation and SMS
        // handling use.
        com.unionpay.views.input.InputFormView pinInput = new com.unionpay.views.input.InputFormView(this.context, inputFields, this.requester.getSession(), this);
        pinInput.setId(pinInput.hashCode());
        itemParams = new RelativeLayout.LayoutParams(-1, -2);
        itemParams.addRule(3, this.cardContainer.getId());
        itemLayout.addView(pinInput, itemParams);
        this.cardInput = pinInput;
    }
    LinearLayout linkLayout = new LinearLayout(this.context);
    linkLayout.setOrientation(1);
    linkLayout.setId(linkLayout.hashCode());
    itemParams = new RelativeLayout.LayoutParams(-1, -2);
    itemParams.addRule(3, itemLayout.getId());
    itemParams.topMargin = com.unionpay.mpay.a.ScreenDimens.marginMedium;
    itemParams.bottomMargin = itemParams.topMargin;
    itemParams.leftMargin = itemParams.topMargin;
    this.contentLayout.addView(linkLayout, itemParams);
    // The agreement row needs both a link and bound cards; otherwise signView stays null and
    // paying is not gated on it.
    if ((this.payData.agreementLink != null) && (hasBoundCards()))
    {
      String introText = com.unionpay.mpay.res.Strings.instance.agreementIntro;
      com.unionpay.ui.widget.CheckBoxRow signView = com.unionpay.ui.widget.CheckBoxRow.create(this.context, introText);
      this.signView = signView;
      com.unionpay.ui.widget.LinkRow authLink = com.unionpay.ui.widget.LinkRow.create(this.context, this.payData.agreementLink, null);
      String linkTitle = authLink.getHref();
      FirstLinkClickListener linkListener = new FirstLinkClickListener(this, linkTitle);
      authLink.setLinkClickListener(linkListener);
      signView.addSubView(authLink);
      linkLayout.addView(signView);
    }
    int iconId = 1017;
    Drawable helpIcon = drawables.getDrawable(iconId);
    com.unionpay.ui.widget.LinkRow helpLink = com.unionpay.ui.widget.LinkRow.create(this.context, this.payData.helpLink, helpIcon);
    // The help row is added only when LinkRow.create returns non-null.
    if (helpLink != null)
    {
      String helpTitle = helpLink.getHref();
      SecondLinkClickListener helpListener = new SecondLinkClickListener(this, helpTitle);
      helpLink.setLinkClickListener(helpListener);
      LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(-2, -2);
      int linkMargin = com.unionpay.mpay.a.ScreenDimens.paddingMedium;
      helpParams.topMargin = linkMargin;
      linkLayout.addView(helpLink, helpParams);
    }
    TextView payButton = new TextView(this.context);
    this.payButton = payButton;
    // With cards the button pays and starts enabled when the form is absent or already complete;
    // without cards it binds and is always enabled.
    if (hasBoundCards())
    {
      payButton.setText(com.unionpay.mpay.res.Strings.instance.payButtonText);
      payButton.setOnClickListener(this.payListener);
      boolean payEnabled;
      if ((this.cardInput == null) || (this.cardInput.isComplete()))
        payEnabled = true;
      else
        payEnabled = false;
      payButton.setEnabled(payEnabled);
    }
    else
    {
      payButton.setText(com.unionpay.mpay.res.Strings.instance.bindCardButtonText);
      payButton.setOnClickListener(this.confirmListener);
      payButton.setEnabled(true);
    }
    payButton.setTextSize(22.0F);
    payButton.setTextColor(-1);
    payButton.setGravity(17);
    payButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    int buttonHeight = com.unionpay.mpay.a.ScreenDimens.rowHeight;
    int buttonDrawable = 2009;
    Drawable buttonBackground = drawables.getDrawable(buttonDrawable);
    payButton.setBackgroundDrawable(buttonBackground);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, buttonHeight);
    buttonParams.addRule(3, linkLayout.getId());
    int buttonMargin = com.unionpay.mpay.a.ScreenDimens.paddingMedium;
    buttonParams.topMargin = buttonMargin;
    this.contentLayout.addView(payButton, buttonParams);
  }
}
