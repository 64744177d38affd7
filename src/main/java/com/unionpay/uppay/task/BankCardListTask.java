/*
 * Loads the user's bank cards into the shared pay context in the background, then shows the
 * card-selection screen. onPreExecute shows a progress message only when no list is cached, and
 * doInBackground wraps the engine fetch in powerOn and powerDown. onPostExecute shows the error
 * dialog, or a card-selection view kept in the status holder under key 20003.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.ui.CardSelectView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.StatusHolder;
import com.unionpay.uppay.util.Strings;

import java.util.ArrayList;

public final class BankCardListTask extends BaseTask {
	public BankCardListTask(Context context) {
		super(context);
	}

	/**
	 * The card list is fetched once per pay context, again after a failed fetch. A non-null list, even an empty one, skips the
	 * engine and returns the result untouched.
	 */
	protected final Object doInBackground(Object[] aobj) {
		TaskResult taskResult = ((TaskResult[]) aobj)[0];
		if (businessData.cards == null) {
			// The engine fills this list in place.
			businessData.cards = new ArrayList<>();
			businessData.engine.powerOn();
			if (!businessData.engine.getBankCardList(FormatUtil.getAppContext(), businessData.cards, businessData.session)) {
				prepareResult(taskResult, true);
				businessData.cards = null;
			}
			// Runs whether or not the fetch succeeded.
			businessData.engine.powerDown();
        }
		return taskResult;
    }

	protected final void onPostExecute(Object aobj) {
		TaskResult taskResult = (TaskResult) aobj;
		dismissProgress();
		if (taskResult.isFailed()) {
			showErrorDialog(taskResult);
		}
		else {
			Activity activity = (Activity) context;
			StatusHolder statusHolder = FormatUtil.getPayContext(context).statusHolder;
			CardSelectView cardSelectView = (CardSelectView) statusHolder.getView(20003);
			// The first visit creates and stores the view; later visits reuse it and only resync
			// its selection.
			if (cardSelectView == null) {
				cardSelectView = new CardSelectView(activity);
				statusHolder.putView(20003, cardSelectView);
			} else {
				cardSelectView.syncCardSelection();
			}
			activity.setContentView(cardSelectView);
		}
    }

	protected final void onPreExecute() {
		if(FormatUtil.getPayContext(context).cards == null){
			showProgress(Strings.LOADING_MESSAGE);
        }
		super.onPreExecute();
    }
}
