/*
 * Starts a payment. The constructor prepares the native engine, and doInBackground checks the
 * transaction fields, picks the transaction type and decides between SD-card pay and no-card pay;
 * for no-card pay it also restores any bound card and initializes the engine. onPostExecute first
 * warns when /system/bin/su exists, then shows the error dialog or the pay detail view. Errors
 * reuse the base dialog after stopping the loading view, and handleResult handles DO_NOTHING and
 * PAY_AMOUNT_LIMITED itself before falling back to the base routing.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.model.TransactionData;
import com.unionpay.uppay.ui.LoadingView;
import com.unionpay.uppay.ui.PayDetailView;
import com.unionpay.uppay.util.BindingCache;
import com.unionpay.uppay.util.DensityUtils;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.Operation;
import com.unionpay.uppay.util.Strings;

import java.io.File;
import java.util.ArrayList;

public final class InitCardEngineTask extends BaseTask {

	public InitCardEngineTask(Context context) {
		super(context);
		Activity activity = (Activity) context;
		// Runs in the constructor, so the engine environment is set on the creating thread before
		// doInBackground uses the engine.
		businessData.engine.initJNIEnv(activity, businessData.transaction.isTestMode(), businessData.config.envMode);
	}

	private void showCardInputView(Activity activity) {
		// A new view is built on each call and replaces whatever was stored under key 20004.
		PayDetailView payDetailView = new PayDetailView(activity);
		FormatUtil.getPayContext(context).statusHolder.putView(20004, payDetailView);
		activity.setContentView(payDetailView);
	}

	/**
	 * Forgets any bound card: clears the binding cache, both icons and the reserved field, and
	 * sets noBoundCard. Used after an amount-limit error and after an invalid binding.
	 */
	private void resetCardState() {
		BindingCache.clear(context);
		businessData.icon = null;
		businessData.defaultIcon = null;
		businessData.transaction.setReqReserved(null);
		businessData.config.noBoundCard = true;
	}

	/**
	 * Nothing changes when the engine reports no limit (null). Otherwise amountLimited is true
	 * when the transaction amount is at least the limit.
	 */
	private void checkAmountLimit() {
		String s = FormatUtil.formatAmount(businessData.engine.getLimitedAmout());
		boolean flag;
		if(s != null) {
			businessData.amount = Float.parseFloat(s);
			float f = Float.parseFloat(FormatUtil.formatAmount(businessData.transaction.getTxnAmount()));
			// Example: a limit that formats to "100.00" and an amount of "150.00" give 150 >= 100,
			// so amountLimited is true; businessData.amount keeps the limit either way.
			flag = f >= businessData.amount;
			businessData.config.amountLimited = flag;
		}
	}

	/**
	 * 从SD 卡获取 卡列表
	 */
	private boolean fetchBankcardListForSd() {
		Logger.debug("uppay", "fetchBankcardListForSD() +++ \n");
		businessData.cards = new ArrayList<>();
		boolean flag;
		// True only when the engine call succeeds and returns at least one card. The new list
		// stays in businessData.cards either way, so BankCardListTask, which fetches only when the
		// list is null, will not fetch again.
		if(businessData.engine.getBankCardList(FormatUtil.getAppContext(), businessData.cards, businessData.session) && businessData.cards.size() != 0) {
			flag = true;
			Logger.debug("uppay", " support [*sd card*] pay. \n");
			for(int i = 0; i < businessData.cards.size(); i++) {
				Logger.debug("uppay", new StringBuilder("card idx:").append(((IconInfo) businessData.cards.get(i)).getCode()).append(" card Num:").append(((IconInfo) businessData.cards.get(i)).getSubtitle()).toString());
			}

		} else {
			flag = false;
			Logger.debug("uppay", " support [*no card*] pay. \n");
		}
		Logger.debug("uppay", "fetchBankcardListForSD() --- \n");
		return flag;
	}

	/**
	 * Stops the loading animation of the view under key 20002 before the base dialog appears.
	 */
	protected final void showErrorDialog(TaskResult taskResult) {
		((LoadingView) businessData.statusHolder.getView(20002)).stopLoading();
		super.showErrorDialog(taskResult);
	}

	protected final void handleResult(TaskResult result) {
		Log.d("uppay", "InitCardEngine doSkipToOtherView +++");
		int errorCode = result.getErrorCode();
		PayActivity payActivity = (PayActivity)context;
		// DO_NOTHING resets the activity and ends the payment as "fail"; an amount-limit error
		// drops the bound card, rechecks the limit and returns to the pay detail view.
		if(errorCode == Operation.DO_NOTHING.code) {
			Log.d("uppay", "InitCardEngine doSkipToOtherView operation_do_nothing");
			payActivity.reset();
			payActivity.finishPay("fail");
		} else
		if(errorCode == Operation.PAY_AMOUNT_LIMITED.code) {
			Log.d("uppay", "InitCardEngine doSkipToOtherView 3");
			Log.d("uppay", "InitCardEngine doSkipToOtherView operation_payamount_limited");
			resetCardState();
			checkAmountLimit();
			showCardInputView(payActivity);
		} else {
			Log.d("uppay", "InitCardEngine doSkipToOtherView 4");
			super.handleResult(result);
		}
		Log.d("uppay", "InitCardEngine doSkipToOtherView ---");
	}

	protected final Object doInBackground(Object[] result) {
		TaskResult taskResult = ((TaskResult[])result)[0];
		boolean checkPaaSuccess;
		TransactionData transactionData = businessData.transaction;
		// This first field check only decides whether transType is derived from the signature
		// below.
		if (transactionData != null
				&& !FormatUtil.isEmpty(transactionData.getSignature())
				&& !FormatUtil.isEmpty(transactionData.getBizType())
				&& !FormatUtil.isEmpty(transactionData.getCurrencyCode())
				&& !FormatUtil.isEmpty(transactionData.getAccessType())
				&& !FormatUtil.isEmpty(transactionData.getSignMethod())) {
			checkPaaSuccess = true;
		} else {
			checkPaaSuccess = false;
		}
		Logger.info("uppay", new StringBuilder("checkPaaValid : ").append(checkPaaSuccess).toString());
		if(checkPaaSuccess) {
			// Case-insensitive mapping: Purchase 0, PurchaseAdvice 1, Repayment 2, PreAuth 3; any
			// other signature leaves transType as it was.
			if(transactionData.getSignature().equalsIgnoreCase("Purchase"))
				businessData.config.transType = 0;
			else if(transactionData.getSignature().equalsIgnoreCase("PurchaseAdvice"))
				businessData.config.transType = 1;
			else if(transactionData.getSignature().equalsIgnoreCase("Repayment"))
				businessData.config.transType = 2;
			else if(transactionData.getSignature().equalsIgnoreCase("PreAuth"))
				businessData.config.transType = 3;
		}
        //判断是 银联卡 or 非银联
        Logger.info("uppay", "determineUPCardOrNoCardPay() +++");
        businessData.config.upCardPay = false;
		boolean powerOnSuccess = businessData.engine.powerOn();
		// Short-circuit: the card list is fetched only after powerOn succeeds, and SD-card pay
		// needs both to succeed.
		if (powerOnSuccess && fetchBankcardListForSd()) {
			businessData.config.sdCardPay = true;
            Logger.info("uppay", "can use sd card");
		} else {
			businessData.config.sdCardPay = false;
        }
		// powerDown is called only to balance a successful powerOn.
		if(powerOnSuccess) {
			businessData.engine.powerDown();
        }
        Logger.info("uppay", "determineUPCardOrNoCardPay() ---");

		boolean checkPaaForSdCardPaySuccess = false;
		if (businessData.config.sdCardPay) {
			Logger.info("uppay", "checkPaaForSdCardPay() +++");
			// SD-card pay checks its own set of fields, including back URL and amount, and never
			// calls engine.init here.
			checkPaaForSdCardPaySuccess = transactionData != null
					&& !FormatUtil.isEmpty(transactionData.getSignature())
					&& !FormatUtil.isEmpty(transactionData.getAccessType())
					&& !FormatUtil.isEmpty(transactionData.getCurrencyCode())
					&& !FormatUtil.isEmpty(transactionData.getMerchantId())
					&& !FormatUtil.isEmpty(transactionData.getOrderId())
					&& !FormatUtil.isEmpty(transactionData.getTxnAmount())
					&& !FormatUtil.isEmpty(transactionData.getBackUrl());
			if (!checkPaaForSdCardPaySuccess){
				// With flag false, prepareResult only marks the result failed, so the message is
				// set right after.
				prepareResult(taskResult, false);
				taskResult.setMessage(Strings.PAA_INVALID_MESSAGE);
			}
			Logger.info("uppay", new StringBuilder("checkPaaForSdCardPay() ---, valid:").append(checkPaaForSdCardPaySuccess).toString());
		}
		else {
            boolean checkPaaForNoCardPaySuccess = false;
            // Repayment (type 2) needs only terminal ID, subject and channel type; other types
            // need ten fields, including trace number and pay mode.
            if(businessData.config.transType == 2){
				checkPaaForNoCardPaySuccess = transactionData != null
						&& !FormatUtil.isEmpty(transactionData.getTermId())
						&& !FormatUtil.isEmpty(transactionData.getSubject())
						&& !FormatUtil.isEmpty(transactionData.getChannelType());
                Logger.debug("uppay", (new StringBuilder("trans type is repayment, valid = ")).append(checkPaaForNoCardPaySuccess).toString());
            } else {
				checkPaaForNoCardPaySuccess = transactionData != null
						&& !FormatUtil.isEmpty(transactionData.getSignature())
						&& !FormatUtil.isEmpty(transactionData.getBizType())
						&& !FormatUtil.isEmpty(transactionData.getCurrencyCode())
						&& !FormatUtil.isEmpty(transactionData.getAccessType())
						&& !FormatUtil.isEmpty(transactionData.getMerchantId())
						&& !FormatUtil.isEmpty(transactionData.getOrderId())
						&& !FormatUtil.isEmpty(transactionData.getTxnAmount())
						&& !FormatUtil.isEmpty(transactionData.getPayMode())
						&& !FormatUtil.isEmpty(transactionData.getSignMethod())
						&& !FormatUtil.isEmpty(transactionData.getTraceNo());
                Logger.debug("uppay", (new StringBuilder("trans type is not repayment, valid = "))
                        .append(checkPaaForNoCardPaySuccess).toString());
            }
			if (!checkPaaForNoCardPaySuccess){
				prepareResult(taskResult, false);
				taskResult.setMessage(Strings.PAA_INVALID_MESSAGE);
			}
			if (checkPaaForNoCardPaySuccess) {
				String brand = FormatUtil.encode((new StringBuilder("Android ")).append(DensityUtils.getOsVersion()).toString());
				Context context1 = context;
				SharedPreferences preferences = context1.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
                boolean hasBinding = false;
				PayContext payContext = ((PayActivity)context1).getPayContext();
				//根据银行卡判断
				if (payContext.config.launchMode == 3) {
					// In launch mode 3 a bound card is assumed only when the error message, last
					// URL and extra text are non-empty and the last page names a credit, debit or
					// prepaid card. Other modes read the cached hasBindingCard flag, which
					// defaults to false.
					if (payContext.errorMessage != null && payContext.errorMessage.length() != 0 && payContext.lastUrl != null &&
							payContext.lastUrl.length() != 0) {
						String lastPage = payContext.lastPage;
                        hasBinding = lastPage != null && ("CreditCard".equalsIgnoreCase(lastPage) ||
                                "DebitCard".equalsIgnoreCase(lastPage) || "PrepaidCard".equalsIgnoreCase(lastPage));
						if (hasBinding && payContext.extraText != null && payContext.extraText.length() != 0) {
							hasBinding = true;
                        }
						else {
							hasBinding = false;
                        }
					}
                }
				//根据缓存判断
				else {
					hasBinding = preferences.getBoolean("hasBindingCard", false);
                }
				// noBoundCard is the inverse, and the base handleResult uses it to choose between
				// phone login and card entry.
				businessData.config.noBoundCard = !hasBinding;
				if(hasBinding) {
					Logger.info("uppay", "InitCardEngineTask.doInitForNoCardPay hasBinding = true");
					String iconType = "DebitCard";
					String iconName = null;
					String iconDetail = null;
					String iconPath = null;
					SharedPreferences preferences1 = context1.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
					int iconIdx = preferences1.getInt("cardInfo_index", 0);
					// Launch mode 3 builds the card from the launch data, with no logo path;
					// otherwise every field comes from the preferences cache.
					if(payContext.config.launchMode == 3) {
						iconDetail = payContext.errorMessage;
						iconType = payContext.lastPage;
						iconName = payContext.lastUrl;
					} else {
						iconDetail = preferences1.getString("cardInfo_uniqueID", null);
						iconType = preferences1.getString("cardInfo_type", "DebitCard");
						iconName = preferences1.getString("cardInfo_name", null);
						iconPath = preferences1.getString("cardInfo_logoPath", null);
					}
					businessData.icon = new IconInfo(iconIdx, iconName, null, iconType, iconPath, iconDetail);
					businessData.defaultIcon = new IconInfo();
					// The card's detail value travels to engine.init as the reserved request
					// field.
					transactionData.setReqReserved(businessData.icon.getDetail());
				}
				String model = FormatUtil.encode(Build.MODEL);
				// Zero means success; the bound card then gets its phone number and card number
				// from the engine, and the amount limit is checked.
				if(businessData.engine.init(transactionData, model, brand,
						DensityUtils.getDeviceInfo(context1), businessData.config.transType) == 0) {
					if(hasBinding) {
						businessData.orderInfo.setPhone(businessData.engine.getPhoneNumber());
						Logger.info("uppay",
								(new StringBuilder("businessData.payEngine.getCardNumber():"))
										.append(businessData.engine.getCardNumber()).toString());
						businessData.icon.setSubtitle(businessData.engine.getCardNumber());
                    }
					checkAmountLimit();
				} else {
					int responseCode[] = new int[1];
					businessData.engine.getResponseMsg(responseCode);
					// An invalid binding is not treated as failure: the card is dropped and the
					// task ends as a success. Other codes mark the result failed with the engine's
					// message, because this task always takes the engine branch of prepareResult.
					if(responseCode[0] == Operation.BINDING_INVALID.code) {
						resetCardState();
						checkAmountLimit();
					} else if(!businessData.config.sdCardPay) {
						prepareResult(taskResult, true);
                    }
				}
			}
		}
		return taskResult;
	}

	protected final void onPostExecute(Object result) {
		TaskResult taskResult = (TaskResult) result;
		Activity activity = (Activity)context;
		// Nothing is shown when the activity is already finishing.
		if(!activity.isFinishing()) {
			// When this file exists, a warning dialog comes first; confirming it continues to the
			// error dialog or the pay detail view.
			if((new File("/system/bin/su")).exists()) {
				Log.i("uppay", " showRootMessage +++");
				((LoadingView) businessData.statusHolder.getView(20002)).stopLoading();
				PayActivity payActivity = (PayActivity)context;
				MessageDialog messageDialog = new MessageDialog(context);
				messageDialog.showDialogWithDefaults(Strings.ROOT_WARNING_MESSAGE, true);
				messageDialog.setConfirmListener(new View.OnClickListener() {

					public final void onClick(View v) {
						messageDialog.dismiss();
						if(taskResult.isFailed())
							showErrorDialog(taskResult);
						else
							showCardInputView(payActivity);
					}
				});
				messageDialog.setCancelListener(new RootWarningCancelListener(this, messageDialog, payActivity));
			}
			else if(taskResult.isFailed())
				showErrorDialog(taskResult);
			else
				showCardInputView(activity);
			super.onPostExecute(result);
		}
	}
}
