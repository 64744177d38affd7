package com.Garrebex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * A single Toast is shared and reused, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	private static Toast toast;

	public static void showNetworkTimeout(Context context) {
		ToastUtil.showToast(context, "网络连接超时");
	}

	@SuppressLint("ShowToast")
	public static void showToast(Context context, String message) {
		if (toast == null) {
			// The first caller's context is kept by the shared Toast for as long as the process
			// lives.
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public static void showToastResId(Context context, int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

}
