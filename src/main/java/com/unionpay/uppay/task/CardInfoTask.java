/*
 * Requests card details for the card number held in the result payload and stores the built card
 * as businessData.defaultIcon. buildCardInfo reads the card type, bank name and logo that the
 * engine holds after the request, and saves the logo to a private file. onPostExecute opens the
 * password view for debit or prepaid cards or the card info view for credit cards, reusing views
 * cached in the status holder.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.ui.BaseKeyboardLayout;
import com.unionpay.uppay.ui.CardInfoView;
import com.unionpay.uppay.ui.PasswordView;
import com.unionpay.uppay.util.ErrorType;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.StatusHolder;
import com.unionpay.uppay.util.Strings;

import java.io.FileOutputStream;

public final class CardInfoTask extends BaseTask {

	public CardInfoTask(Context context) {
		super(context);
	}

	/**
	 * Reads engine state left by requestCardInfo, so it must run only after that call succeeds.
	 * The hint holds the card type that is later compared with DebitCard, PrepaidCard and
	 * CreditCard.
	 */
	private IconInfo buildCardInfo(String panTail) {
		String hint = businessData.engine.getCardType();
		String title = businessData.engine.getBankName();
		byte[] iconData = businessData.engine.getBankLogo();

		String code = null;
		String filename = null;
		if (iconData != null) {
			// The file name joins characters 2 and 3 of panTail with its last four characters. For
			// example, "6222021234" gives "22" + "1234" + ".dat". panTail needs at least four
			// characters, or substring throws.
			code = panTail.substring(2, 4);
			String tailStr = panTail.substring(panTail.length() - 4);
			filename = code + tailStr + ".dat";
			try {
				FileOutputStream fos = context.openFileOutput(filename,
						Context.MODE_PRIVATE);
				fos.write(iconData);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return new IconInfo(0, title, panTail, hint, filename, null);
	}

	@Override
	protected final void handleResult(TaskResult result) {
		StatusHolder sh = FormatUtil.getPayContext(context).statusHolder;
		// A RETURN_TO_VIEW error code calls showView with the status holder instead of the base
		// handling.
		if (result.getErrorCode() == ErrorType.RETURN_TO_VIEW.code) {
			showView(sh);
		} else {
			super.handleResult(result);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		String panTail = (String) result.getPayload();
		if (businessData.engine.requestCardInfo(panTail,
				businessData.orderInfo.getPhone(), businessData.orderInfo.getSmsCode()) == -1) {
			prepareResult(result, true);
		} else {
			IconInfo card = buildCardInfo(panTail);
			if (card != null) {
				businessData.defaultIcon = card;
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
			PayActivity payAc = (PayActivity) context;
			StatusHolder sh = FormatUtil.getPayContext(context).statusHolder;
			BaseKeyboardLayout v = null;
			String cardType = businessData.defaultIcon.getHint();
			// "PrepaidCard" is compared case-insensitively here, like "DebitCard".
			if ("DebitCard".equalsIgnoreCase(cardType)
					|| "PrepaidCard".equalsIgnoreCase(cardType)) {
				v = (PasswordView) sh.getView(20001);
				if (v == null) {
					v = new PasswordView(payAc);
					sh.putView(20001, v);
				}
				((PasswordView) v).hideKeyboard();
				((PasswordView) v).setRecharge(true);

				// Debit and prepaid payments use the password, so the card verification fields are
				// cleared here. The credit branch clears the password instead.
				businessData.orderInfo.setCvn2(null);
				businessData.orderInfo.setExpireDate(null);
			} else if ("CreditCard".equalsIgnoreCase(cardType)) {
				v = (CardInfoView) sh.getView(20007);
				if (v == null) {
					v = new CardInfoView(payAc);
					sh.putView(20007, v);
				}
				((CardInfoView) v).refresh();
				((CardInfoView) v).clearInputs();

				businessData.orderInfo.setPassword(null);
			}

			if (v != null) {
				payAc.setContentView(v);
			}
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		showProgress(Strings.LOADING);
		super.onPreExecute();
	}
}
