/*
 * Builds and fires the Intents that open the payment activity for four request kinds. Each kind is
 * tagged in its extras with a reqOriginalId from 0 to 3 that matches the switch in
 * PayPluginLauncher.launch. Every method packs a Bundle, copies it into a new Intent, targets the
 * activity and calls startActivityForResult with request code 100, so the caller's
 * onActivityResult cannot tell the kinds apart by that code. Browser and apk requests name the
 * component by package and class string, while jar and Tencent requests target the PayActivityEx
 * class directly.
 */
package com.unionpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.util.Logger;

public final class PayIntentStarter
{
	/**
	 * Package and class names used by setClassName in the browser and apk paths; if no installed
	 * component matches them, startActivityForResult throws ActivityNotFoundException.
	 */
	private static String uppayPackage = "com.unionpay.uppay";
	private static String payActivityClass = "com.unionpay.uppay.PayActivityEx";

	/**
	 * Passes the browser URL and result action through unchanged under uppayuri and
	 * resultIntentAction; no trade number, app id or mode is sent on this path.
	 */
	public static void startBrowserPay(Activity activity, String browserUrl, String resultAction)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("reqOriginalId", 1);
		localBundle.putString("resultIntentAction", resultAction);
		localBundle.putString("uppayuri", browserUrl);
		localBundle.putBoolean("invokedbyplugin", true);
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = browserUrl;
		arrayOfObject[1] = resultAction;
		Logger.log("uppay", String.format("browser:uppayuri = %s, resultIntentAction=%s", arrayOfObject));
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		localIntent.setClassName(uppayPackage, payActivityClass);
		activity.startActivityForResult(localIntent, 100);
	}

	public static void startJarPay(Activity activity, String tradeNumber, String appId, String exMode)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("reqOriginalId", 2);
		localBundle.putString("ex_mode", exMode);
		localBundle.putString("tn", tradeNumber);
		localBundle.putString("appID", appId);
		localBundle.putBoolean("invokedbyplugin", true);
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = tradeNumber;
		arrayOfObject[1] = exMode;
		Logger.log("uppay", String.format("jar:tn = %s, mode=%s", arrayOfObject));
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		localIntent.setClass(activity, PayActivityEx.class);
		activity.startActivityForResult(localIntent, 100);
	}

	/**
	 * Unlike the other three paths, this one sets no invokedbyplugin flag and writes no log line,
	 * and it carries the two Tencent ids in place of an app id.
	 */
	public static void startTencentPay(Activity activity, String tradeNumber, String tencentWid, String tencentUid, String exMode)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("reqOriginalId", 3);
		localBundle.putString("ex_mode", exMode);
		localBundle.putString("tn", tradeNumber);
		localBundle.putString("tencentWID", tencentWid);
		localBundle.putString("tencentUID", tencentUid);
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		localIntent.setClass(activity, PayActivityEx.class);
		activity.startActivityForResult(localIntent, 100);
	}

	/**
	 * Logs entry and exit around the launch; the exit line is written as soon as
	 * startActivityForResult returns, not when the payment finishes.
	 */
	public static void startApkPay(Activity activity, String tradeNumber, String appId, String exMode)
	{
		Logger.log("uppay", "startPayByApk() +++");
		Bundle localBundle = new Bundle();
		localBundle.putInt("reqOriginalId", 0);
		localBundle.putString("ex_mode", exMode);
		localBundle.putString("tn", tradeNumber);
		localBundle.putString("appID", appId);
		localBundle.putBoolean("invokedbyplugin", true);
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = tradeNumber;
		arrayOfObject[1] = exMode;
		Logger.log("uppay", String.format("apk:tn = %s, mode=%s", arrayOfObject));
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		localIntent.setClassName(uppayPackage, payActivityClass);
		activity.startActivityForResult(localIntent, 100);
		Logger.log("uppay", "startPayByApk() ---");
	}
}
