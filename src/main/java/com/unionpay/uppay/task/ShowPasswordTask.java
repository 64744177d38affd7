/*
 * Selects the first stored card as the default card and shows the password view, reusing the one
 * cached under key 20001 in the status holder.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.ui.PasswordView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.StatusHolder;

public final class ShowPasswordTask extends BaseTask {

	public ShowPasswordTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaskResult result = ((TaskResult[]) params)[0];
		// cards must hold at least one IconInfo, because get(0) throws on an empty list.
		businessData.defaultIcon = (IconInfo) businessData.cards.get(0);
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
			Logger.log("uppay", "createInputPasswordView +++");
			StatusHolder sh = FormatUtil.getPayContext(context).statusHolder;
			PasswordView v = (PasswordView) sh.getView(20001);
			if (v == null) {
				v = new PasswordView(context);
				sh.putView(20001, v);
			}
			// The keyboard is hidden and recharge mode is set on every showing, including when a
			// cached view is reused.
			v.hideKeyboard();
			v.setRecharge(true);
			Logger.log("uppay", "createInputPasswordView ---");
			activity.setContentView(v);
		}
	}
}
