/*
 * Builds and runs the quick-pay page, which shows either a card-entry form (new-card mode) or a
 * list of bound cards, each layout with a submit button and optional alternative-action rows. The
 * listeners in this package and onIconClicked record which request is in flight in step, turn
 * input off, show a progress message and call the network object. onResult later dismisses the
 * progress dialog and switches on step to parse the reply, open the next page or report an error.
 * buildLayout may run again after a card is unbound, so it clears the content area first. onResume
 * either resumes normally once after a switch to manual input or asks for confirmation.
 */
package com.unionpay.mpay.cardbind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.pay.response.ResponseParser;
import com.unionpay.picker.ItemClickCallback;
import com.unionpay.picker.RemovablePickerView;
import com.unionpay.ui.widget.IconLabel;
import com.unionpay.ui.widget.TitleRow;
import com.unionpay.uppay.PayData;
import com.unionpay.uppay.dialog.InfoItemView;
import com.unionpay.views.input.InputFormView;
import com.unionpay.views.input.ProgressCallback;
import com.unionpay.views.input.ValidationResult;

import org.json.JSONObject;

/**
 * 已验证的手机绑定快捷支付，可能带有卡列表等信息
 */
public final class CardPayPage extends BaseCardView implements ItemClickCallback, ProgressCallback {
	/**
	 * Code of the request now in flight, read by onResult: 1 login rules, 2 payment submit, 3 card
	 * unbind, 4 request by user id, and 0 for none. It is package-private so the click listeners
	 * can set it before they send.
	 */
	int step = 0;
	
	/**
	 * Picker index of the card being unbound. onIconClicked stores it and onResult step 3 uses it
	 * to remove that row; -1 means none. It is separate from payData.selectedIndex, which the pay
	 * request uses.
	 */
	private int selectedIndex = -1;
	private Button submitButton = null;
	/**
	 * Card-entry form, created only in new-card mode when payData.cardInputConfig is set;
	 * ConfirmClickListener and SubmitClickListener2 read it directly.
	 */
	InputFormView cardView = null;
	/**
	 * Bound-card picker, created only in the bound-card layout; onResult step 3 removes rows from
	 * it.
	 */
	RemovablePickerView infoView = null;
	

	public CardPayPage(Context context) {
		super(context);
		// 2 is also the page that ManualInputClickListener reopens through showPage.
		pageId = 2;
		setBackgroundColor(0xFFFEFBFA);
		setPageTitle(payData.title);
	}
	
	@Override
	protected final void addMessageView() {
		RelativeLayout.LayoutParams paramsMessage = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		String errString = payData.message;
		InfoItemView textMessage = new InfoItemView(context, errString);
		// -1 is RelativeLayout.TRUE, so the message is centred in the top area.
		paramsMessage.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		topLayout.addView(textMessage, paramsMessage);
	}

	@Override
	protected final void buildLayout() {
		// Clearing first lets onResult rebuild after the last bound card is removed without
		// stacking a second copy of the views.
		contentLayout.removeAllViews();
		RelativeLayout.LayoutParams paramsCommon = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		final int paddingMedium = ScreenDimens.marginTiny;
		paramsCommon.leftMargin = paddingMedium;
		paramsCommon.rightMargin = paddingMedium;

		
		if (isNewCardMode()) {
			// When payData.manualInput is set, the other-options block further down is left out;
			// ManualInputClickListener sets this flag before it reopens this page.
			boolean shouldAutoExpand = payData.manualInput;

			// 竖向展开排列
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			// Without an input config no form is created, and the submit button below then starts
			// enabled.
			if (payData.cardInputConfig != null) {
				cardView = new InputFormView(context, payData.cardInputConfig, requester.getSession(), this);
				linearLayout.addView(cardView);
			}

			// 协议地址
			if (payData.agreementUrl != null && payData.agreementUrl.length() > 0) {
				IconLabel acceptView = IconLabel.create(context, null);
				acceptView.setHtmlText(Strings.instance.agreementLabel);
				acceptView.setOnClickListener(new ConfirmClickListener(this));
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams.leftMargin = ScreenDimens.paddingMedium;
				linearParams.topMargin = ScreenDimens.paddingMedium;
				linearLayout.addView(acceptView, linearParams);
			}

			// 确定按钮
			submitButton = createSubmitButton();

			// With no form there is nothing to fill in, so the button is enabled; otherwise it
			// stays disabled until the form reports itself complete.
			submitButton.setEnabled(cardView == null || cardView.isComplete());
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, ScreenDimens.rowHeight);
			linearParams.topMargin = ScreenDimens.paddingMedium;
			linearLayout.addView(submitButton, linearParams);

			if (!shouldAutoExpand) {
				String resendString = JsonUtils.getString(payData.loginAction, "label");
				// The empty statement covers the case where loginAction is missing or its label is
				// empty, and then no other-options rows are added.
				if (payData.loginAction == null
						|| !(resendString.length() > 0))
					;
				else {
					TextView txtLabel = new TextView(context);
					txtLabel.setText(Strings.instance.otherOptionsLabel);
					txtLabel.setTextSize(14);
					txtLabel.setTextColor(0xFF999999);
					LinearLayout.LayoutParams linearLabelParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLabelParams.topMargin = ScreenDimens.paddingMedium;
					linearLabelParams.leftMargin = ScreenDimens.paddingMedium;
					linearLayout.addView(txtLabel, linearLabelParams);

					Drawable normal = drawables.getDrawable(1012);
					Drawable pressed = drawables.getDrawable(1001);
					TitleRow verifyResendView = TitleRow.create(context, normal, pressed);
					verifyResendView.setTitleText(resendString);
					verifyResendView.setTitleSize(20);
					// In this layout the login-action row uses RetryClickListener; the bound-card
					// layout uses ResendClickListener, which branches the same way.
					verifyResendView.setOnClickListener(new RetryClickListener(this));
					linearParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParams.topMargin = ScreenDimens.paddingMedium;
					linearLayout.addView(verifyResendView, linearParams);
				}
			}

			contentLayout.addView(linearLayout, paramsCommon);

		} else {
			// 竖向展开排列
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			// 标题和说明
			TextView label = new TextView(context);
			label.setText(Strings.instance.boundCardTitle);
			label.setTextSize(17);
			label.setTextColor(0xFF158A98);
			label.getPaint().setFakeBoldText(true);
			LinearLayout.LayoutParams linearLabelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLabelParams.topMargin = ScreenDimens.marginSmall;
			linearLabelParams.leftMargin = ScreenDimens.paddingMedium;
			linearLayout.addView(label, linearLabelParams);

			// The hint reuses the title's layout params, so it gets the same top and left margins.
			label = new TextView(context);
			label.setText(Strings.instance.boundCardHint);
			label.setTextSize(14);
			label.setTextColor(0xFF999999);
			linearLayout.addView(label, linearLabelParams);

			// 列表
			infoView = new RemovablePickerView(context, payData, this);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.topMargin = ScreenDimens.paddingMedium;
			linearLayout.addView(infoView, linearParams);

			// 确定按钮
			submitButton = createSubmitButton();
			linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, ScreenDimens.rowHeight);
			linearParams.topMargin = ScreenDimens.paddingMedium;
			linearLayout.addView(submitButton, linearParams);

			final String pageStrManualInput = JsonUtils.getString(payData.manualInputAction, "label");
			final String pageStrResend = JsonUtils.getString(payData.loginAction, "label");

			// The other-options header appears if either the manual-input label or the login label
			// is non-empty; the manual-input row is then added before the resend row.
			if (!(pageStrManualInput != null && pageStrManualInput.length() > 0)
					&& !(pageStrResend != null && pageStrResend.length() > 0))
				;
			else {
				label = new TextView(context);
				label.setText(Strings.instance.otherOptionsLabel);
				label.setTextSize(14);
				label.setTextColor(0xFF999999);
				linearParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams.topMargin = ScreenDimens.paddingMedium;
				linearParams.leftMargin = ScreenDimens.paddingMedium;
				linearLayout.addView(label, linearParams);

				final Drawable normal = drawables.getDrawable(1012);
				final Drawable pressed = drawables.getDrawable(1001);

				// A click here sets payData.manualInput and reopens page 2.
				if (payData.manualInputAction != null && pageStrManualInput.length() > 0) {
					TitleRow verifyStringView = TitleRow.create(context, normal, pressed);
					verifyStringView.setTitleText(pageStrManualInput);
					verifyStringView
							.setOnClickListener(new ManualInputClickListener(this));
					verifyStringView.setTitleSize(20);
					linearParams = new LinearLayout.LayoutParams(
							android.widget.LinearLayout.LayoutParams.FILL_PARENT,
							android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParams.topMargin = ScreenDimens.paddingMedium;
					linearLayout.addView(verifyStringView, linearParams);
				}

				// The resend row also checks loginAction itself, not only its label.
				if (payData.loginAction != null && pageStrResend.length() > 0) {
					TitleRow verifyResendView = TitleRow.create(context, normal, pressed);
					verifyResendView.setTitleText(pageStrResend);
					verifyResendView.setTitleSize(20);
					verifyResendView.setOnClickListener(new ResendClickListener(this));
					linearParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParams.topMargin = ScreenDimens.paddingMedium;
					linearLayout.addView(verifyResendView, linearParams);
				}
			}

			contentLayout.addView(linearLayout, paramsCommon);
		}
	}

	@SuppressWarnings("deprecation")
	private Button createSubmitButton() {
		// 确定按钮
		Button okBtn = new Button(context);
		// Both layouts label the button with the submit action's label field.
		okBtn.setText(JsonUtils.getString(payData.submitAction, "label"));
		okBtn.setTextSize(22);
		// -1 is the ARGB value 0xFFFFFFFF, opaque white.
		okBtn.setTextColor(-1);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setShadowLayer(1, 0, -2, 0x66000000);
		okBtn.setBackgroundDrawable(drawables.getDrawable(2009));
		// At click time SubmitClickListener2 uses isNewCardMode to choose between a form submit
		// and a bound-card payment.
		okBtn.setOnClickListener(new SubmitClickListener2(this));
		return okBtn;
	}
	

	@Override
	public final void onResult(JSONObject json) {
		// The progress dialog is dismissed for every reply, including one with no matching step,
		// before the switch on step runs.
		dialog.dismiss();

		switch (step) {
		case 1: {
			PayData data = payData;
			data.loginRules = JsonUtils.optArray(json, "login_rules");
			data.registerUrl = JsonUtils.optString(json, "register_url");
			// Missing or empty login_rules give error code 2. For example, login_rules = [] has
			// length 0, so handleError(2) runs, while one or more rules open page 12.
			boolean verifyCodeNotConfigured = data.loginRules == null
					|| !(data.loginRules != null && data.loginRules.length() > 0);
			
			int code = verifyCodeNotConfigured ? 2:0;
			if (code != 0)
				handleError(code);
			else {
				showPage(12);
			}

			// step is cleared whichever branch ran, so a later reply is not treated as a
			// login-rules reply.
			step = 0;
		}
			break;


		case 2: {
			// Parsing fills payData from the pay reply; a non-zero code goes to handleError.
			int errcode = ResponseParser.parsePayResponse(payData, json);
			if (errcode != 0)
				handleError(errcode);
			else {
				// A non-empty redirectUrl takes priority over verifyCodeInfo; if both are empty,
				// no page is opened and only step is cleared.
				if (payData.redirectUrl != null && payData.redirectUrl.length() > 0) {
					showPage(6);
				} else {
					if (payData.verifyCodeInfo != null && payData.verifyCodeInfo.length() > 0) {
						showPage(5);
					}
				}
			}
			step = 0;
		}
			break;


		case 3: {
			// The reply body is not read here; the row chosen in onIconClicked is removed.
			infoView.removeItem(selectedIndex);

			// 已无绑定卡时重新布局
			if (payData.removableList == null || payData.removableList.size() <= 0) {
				// Once no bound card remains, bound-card use and the pay selection are cleared and
				// the layout is rebuilt with those values.
				payData.useBoundCard = false;
				payData.selectedIndex = -1;
				buildLayout();
			}

			// This case turns input back on itself, which steps 1, 2 and 4 do not do here.
			inputEnabled = true;
			step = 0;
		}
			break;

		case 4: {
			// Parses the user reply into payData; on success page 13 opens.
			int errcode = ResponseParser.parseUserResponse(payData, json);
			if (errcode != 0) {
				handleError(errcode);
				break;
			}
			showPage(13);
			step = 0;
		}
			break;
		}
	}

	@Override
	public final void onVerifyResult(ValidationResult cardInfo) {
	}

	@Override
	public final void onTextChanged(String eventId) {
		
	}

	@Override
	public final void onIconClicked(int index) {
		// Index -1 stands for no row, and then no request is sent.
		selectedIndex = index;
		if (selectedIndex != -1) {
			step = 3;
			inputEnabled = false;
			dialog.showProgressMessage(Strings.instance.loadingText);
			// Sends the unbind for the card at this index; its reply arrives in onResult step 3.
			network.unbindCard(PayParams.boundCardParams(payData.removableList, index));
		}
	}

	@Override
	public final void setButtonEnabled(boolean enabled) {
		if (submitButton != null) {
			if (submitButton != null)
				submitButton.setEnabled(!enabled);
		}
	}
		
	@Override
	public final void onResume() {
		// manualInput acts as a one-shot flag: the first resume after ManualInputClickListener
		// sets it runs the normal resume and clears the flag.
		if (payData.manualInput) { // 手工输入
			super.onResume();
			payData.manualInput = false;
		}  else { // 弹出确认对话框
			// Any other resume skips super.onResume and shows a confirm or cancel dialog; both
			// listeners get this page to act on.
			DialogConfirmListener confirmListener = new DialogConfirmListener(this);
			DialogCancelListener cancelListener = new DialogCancelListener(this);
			
			dialog.showDialog(Strings.instance.alertMessage,
					Strings.instance.confirmText, Strings.instance.cancelText, true);
			dialog.setConfirmListener(confirmListener);
			dialog.setCancelListener(cancelListener);
		}
	}
	

}
