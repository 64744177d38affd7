/*
 * Shared base for the payment AsyncTasks, holding the activity, its PayContext and helpers for
 * progress and error dialogs. A subclass marks a TaskResult failed through prepareResult in the
 * background, then shows it on the UI thread with showErrorDialog. Confirming that dialog leads to
 * handleResult, which picks the next screen from the error code. Subclasses override
 * showErrorDialog and handleResult to add their own steps before these or in place of them.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.ui.CardInfoView;
import com.unionpay.uppay.ui.CardInfoView2;
import com.unionpay.uppay.ui.PasswordView;
import com.unionpay.uppay.ui.PhoneLoginView;
import com.unionpay.uppay.util.BindingCache;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Operation;
import com.unionpay.uppay.util.StatusHolder;
import com.unionpay.uppay.util.Strings;

public abstract class BaseTask extends AsyncTask {
	protected Context context;
	protected PayContext businessData;
	private MessageDialog messageDialog;
	protected MessageDialog errorDialog;
	protected PayActivity payActivity;

	public BaseTask(Context context) {
		this.context = null;
		businessData = null;
        messageDialog = null;
		errorDialog = null;
		payActivity = null;
		this.context = context;
	businessData = FormatUtil.getPayContext(context);
		// The context must be a PayActivity; any other Activity makes this cast throw
		// ClassCastException.
		payActivity = (PayActivity) context;
	}

	protected final void dismissProgress() {
		if(messageDialog != null) {
			messageDialog.dismiss();
        }
    }

	/**
	 * Each call replaces the stored dialog, so dismissProgress closes only the latest one, and it
	 * does nothing if none was shown.
	 */
	protected final void showProgress(String s) {
		messageDialog = new MessageDialog(context);
		messageDialog.showProgressMessage(s);
    }

	protected void showErrorDialog(TaskResult result) {
		errorDialog = new MessageDialog(context);
		// Amount-limit and upgrade errors get a two-button dialog whose cancel ends the payment as
		// "fail"; every other code gets a single message.
		if(result.getErrorCode() == Operation.PAY_AMOUNT_LIMITED.code) {
			errorDialog.showDialog(result.getMessage(), Strings.CONFIRM_TEXT, Strings.CANCEL_TEXT, true);
			errorDialog.setCancelListener(new View.OnClickListener() {

				public final void onClick(View v) {
					errorDialog.dismiss();
					Log.e("BaseTask", "onErrorDialogConfirmed ---");
					PayActivity paymentActivity = (PayActivity)context;
					int errorCode = result.getErrorCode();
					if(errorCode == Operation.PAY_AMOUNT_LIMITED.code ||
							errorCode == Operation.UPGRADE.code) {
						paymentActivity.finishPay("fail");
					}
				}
			});
		} else if(result.getErrorCode() == Operation.UPGRADE.code) {
			errorDialog.showDialog(result.getMessage(), Strings.CONFIRM_TEXT, Strings.CANCEL_TEXT, true);
			errorDialog.setCancelListener(new View.OnClickListener() {

				public final void onClick(View v) {
					errorDialog.dismiss();
					Log.e("BaseTask", "onErrorDialogConfirmed ---");
					PayActivity paymentActivity = (PayActivity)context;
					int errorCode = result.getErrorCode();
					if(errorCode == Operation.PAY_AMOUNT_LIMITED.code ||
							errorCode == Operation.UPGRADE.code) {
						paymentActivity.finishPay("fail");
					}
				}
			});
		} else {
			errorDialog.showMessage(result.getMessage());
		}
		// Confirm is wired for every case: an upgrade error opens the engine's upgrade URL and
		// ends the payment, and anything else goes to handleResult, which subclasses may override.
		errorDialog.setConfirmListener(new View.OnClickListener() {
			public final void onClick(View v) {
				errorDialog.dismiss();
				Log.e("BaseTask", "onErrorDialogConfirmed +++");
				if(result.getErrorCode() == Operation.UPGRADE.code) {
					String currentVersion = businessData.engine.getUpgradeURL();
					payActivity.openUrl(currentVersion);
					payActivity.finishPay("fail");
				} else {
					handleResult(result);
				}
			}
		});
    }

	/**
	 * The result is always marked failed. The else binds to the inner if, so with flag false
	 * nothing more is set and the caller supplies the message. With flag true, SD-card pay outside
	 * InitCardEngineTask takes the message and code from the session; otherwise they come from the
	 * engine.
	 */
	protected void prepareResult(TaskResult result, boolean flag) {
		result.markFailed();
		if(flag)
			if(businessData.config.sdCardPay && !(this instanceof InitCardEngineTask)) {
			result.setMessage(businessData.session.getMessage());
			result.setErrorCode(businessData.session.getErrorCode());
		} else {
			// One-element array used as an out-parameter that getResponseMsg fills with the
			// response code.
			int responseCode[] = new int[1];
			result.setMessage(businessData.engine.getResponseMsg(responseCode));
			result.setErrorCode(responseCode[0]);
		}
	}

	/**
	 * Returns to card entry with every field and the SMS field cleared, focusing field 1.
	 */
	protected final void showView(StatusHolder holder) {
		Activity activity = (Activity)context;
		CardInfoView2 cardInfoView = holder.getCardInfoView(activity);
		cardInfoView.clearFields();
		cardInfoView.resetSmsField();
		activity.setContentView(cardInfoView);
		cardInfoView.focusField(1);
    }

	protected void handleResult(TaskResult result) {
		PayActivity paymentActivity = (PayActivity)context;
		int errorCode = result.getErrorCode();
		StatusHolder statusHolder = FormatUtil.getPayContext(context).statusHolder;
		// PAY_FAIL ends the payment; codes that match no branch below leave the current screen as
		// it is.
		if(errorCode == Operation.PAY_FAIL.code)
			paymentActivity.finishPay("fail");
		else
		if(errorCode == Operation.BINDING_INVALID.code) {
			// An invalid binding clears the cached card once, only outside SD-card pay and only
			// while a bound card was assumed, then restarts card entry.
			if(!businessData.
					config.sdCardPay && !businessData.
					config.noBoundCard) {
				BindingCache.clear(context);
				businessData.
				config.noBoundCard = true;
            }
			showView(statusHolder);
		} else {
			if(errorCode == Operation.SHOW_LOGIN.code) {
				Activity activity = (Activity)context;
				StatusHolder holder = FormatUtil.getPayContext(context).statusHolder;
				// With a bound card the user re-enters the phone login code; without one, card
				// entry reopens with field 3 cleared and focused.
				if(!businessData.
						config.noBoundCard) {
					PhoneLoginView phoneLoginView = (PhoneLoginView)holder.getView(20010);
					phoneLoginView.clearCode();
					activity.setContentView(phoneLoginView);
					phoneLoginView.focusCodeInput();
				} else {
					CardInfoView2 cardInfoView = holder.getCardInfoView(activity);
					cardInfoView.clearField(3);
					activity.setContentView(cardInfoView);
					cardInfoView.focusField(3);
				}
			}
			else if(errorCode == Operation.SHOW_PASSWORD.code) {
				PasswordView passwordView = (PasswordView)statusHolder.getView(20001);
				passwordView.clearPasswordInput();
				paymentActivity.setContentView(passwordView);
			} else if(errorCode == Operation.SHOW_CARD_INFO.code) {
				Activity activity = (Activity)context;
				CardInfoView2 cardInfoView = FormatUtil.getPayContext(context).statusHolder.getCardInfoView(activity);
				cardInfoView.clearField(2);
				cardInfoView.clearField(3);
				activity.setContentView(cardInfoView);
				cardInfoView.focusField(2);
			}
			else
			if(errorCode == Operation.SHOW_SMS_CODE.code) {
				CardInfoView mobileCodeView = (CardInfoView)statusHolder.getView(20007);
				mobileCodeView.clearInputs();
				paymentActivity.setContentView(mobileCodeView);
				mobileCodeView.focusCvnInput();
			}
		}
	}
}
