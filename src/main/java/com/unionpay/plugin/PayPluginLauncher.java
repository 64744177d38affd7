/*
 * Reads the extras of the Intent that started the given activity and forwards them to the matching
 * PayIntentStarter method, chosen by payContext.config.requestId. The mode string comes from
 * ex_mode when that extra is present; otherwise it defaults to "00", or to "01" when the
 * UseTestMode flag is set. For request ids other than 0 to 3, nothing is launched.
 */
package com.unionpay.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.Logger;

public final class PayPluginLauncher
{
	private static String uppayUriKey = "uppayuri";
	private static String useTestModeKey = "UseTestMode";
	private static String payDataKey = "paydata";
	private static String resultActionKey = "resultIntentAction";
	private static String exModeKey = "ex_mode";

	public static void launch(Activity activity, PayContext payContext)
	{
		Bundle localBundle = activity.getIntent().getExtras();
		Logger.log("uppay", "Plugin.reqId=" + payContext.config.requestId);
		String str1 = localBundle.getString(exModeKey);
		String str2 = str1;
		if (str1 == null)
		{
			// Example: with no ex_mode and UseTestMode true, the mode is "01"; a missing
			// UseTestMode reads as false and keeps "00".
			str2 = "00";
			if (localBundle.getBoolean(useTestModeKey))
				str2 = "01";
		}
		// Dispatch by the kind of request that started the plugin
		switch (payContext.config.requestId)
		{
		default:
			break;
		case 0:
			PayIntentStarter.startApkPay(activity, localBundle.getString(payDataKey), localBundle.getString("appID"), str2);
			break;
		case 1:
			PayIntentStarter.startBrowserPay(activity, localBundle.getString(uppayUriKey), localBundle.getString(resultActionKey));
			break;
		case 2:
			PayIntentStarter.startJarPay(activity, localBundle.getString(payDataKey), localBundle.getString("appID"), str2);
			break;
		case 3:
			// The Tencent ids come from payContext, not from the extras, and the appID extra is
			// not used here.
			PayIntentStarter.startTencentPay(activity, localBundle.getString(payDataKey), payContext.tencentWid, payContext.tencentUid, str2);
		}
	}
}
