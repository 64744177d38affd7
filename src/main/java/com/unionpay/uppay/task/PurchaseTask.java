/*
 * Submits a payment and, on success, shows a BindCardView. In remote mode it powers the engine on
 * and sends a remote pre-authorisation or a remote purchase, depending on whether the transaction
 * signature is PreAuth. Otherwise it passes the purchase parameters and order info to
 * engine.purchase. Both paths clear the card secrets in orderInfo, and failures get their code and
 * message from this class's own prepareResult.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.ui.BindCardView;
import com.unionpay.uppay.util.ErrorType;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.Strings;

public final class PurchaseTask extends BaseTask {

	public PurchaseTask(Context context) {
		super(context);
	}

	private void clearCardInfo() {
		businessData.orderInfo.setPassword(null);
		businessData.orderInfo.setCvn2(null);
		businessData.orderInfo.setExpireDate(null);
	}

	@Override
	protected final void prepareResult(TaskResult taskResult, boolean fromSE) {
		taskResult.markFailed();
		if (fromSE) {
			if (businessData.config.remoteMode) {
				taskResult.setErrorCode(businessData.session.getErrorCode());
				taskResult.setMessage(businessData.session.getErrorMessage());
			} else {
				int[] errorHolder = new int[1];
				String msg = businessData.engine.getResponseMsg(errorHolder);
				int errorCode = errorHolder[0];
				if (errorCode == ErrorType.PURCHASE_FAILED.code && !businessData.config.noBoundCard) {
					errorCode = ErrorType.BOUND_CARD_FAILED.code;
					msg = Strings.PAY_FAILED;
				}
				taskResult.setErrorCode(errorCode);
				taskResult.setMessage(msg);
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		if (businessData.config.remoteMode) {
			Logger.log("uppay", "");
			// The password field is read into cardNumber before clearCardInfo clears it, and that
			// value is what the remote call receives.
			String cardNumber = businessData.orderInfo.getPassword();
			clearCardInfo();
			if (!businessData.engine.powerOn()) {
				prepareResult(result, false);
				result.setMessage(Strings.POWER_ON_FAILED);
				result.setErrorCode(ErrorType.POWER_ON_FAILED.code);
			} else {
				businessData.transaction.setExtra(null);
				businessData.title = FormatUtil.createOrderNumber();
				boolean preAuth = businessData.transaction.getSignature()
						.equalsIgnoreCase("PreAuth");
				if (preAuth) {
					if (!businessData.engine
							.remotePreAuth(businessData.transaction,
									businessData.defaultIcon.getCode(),
									cardNumber, businessData.title,
									businessData.session)) {
						prepareResult(result, true);
					}
				} else {
					if (!businessData.engine.remotePurchase(
							businessData.transaction,
							businessData.defaultIcon.getCode(), cardNumber,
							businessData.title, businessData.session)) {
						prepareResult(result, true);
					}
				}
				businessData.engine.powerDown();
			}
		} else {
			businessData.title = FormatUtil.createOrderNumber();
			businessData.orderInfo.setCardNo(businessData.defaultIcon.getSubtitle());
			businessData.orderInfo.setDetail(businessData.defaultIcon.getDetail());
			int ret = businessData.engine.purchase(businessData.config.purchaseParams,
					businessData.orderInfo);
			// clearCardInfo runs whatever purchase returned, so the secrets are already cleared
			// before any failure is handled.
			clearCardInfo();
			if (ret != 0) {
				prepareResult(result, true);
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object resultObj) {
		TaskResult result = (TaskResult) resultObj;
		dismissProgress();
		if (result.isFailed()) {
			showErrorDialog(result);
		} else {
			Activity activity = (Activity) context;
			activity.setContentView(new BindCardView(activity));
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		showProgress(Strings.PAY_PROCESSING);
		super.onPreExecute();
	}
}
