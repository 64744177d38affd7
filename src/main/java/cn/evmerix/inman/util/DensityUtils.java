package cn.evmerix.inman.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, unit conversions (dp to pixels, server timestamps in seconds to milliseconds),
 * the soft keyboard and the app's version.
 */
public class DensityUtils {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static float dpToPx(float dp, Context context) {
		// Not rounded: 10 dp at density 1.5 gives 15.0 px.
		return dp * getDisplayMetrics(context).density;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * The server sends times in seconds.
	 */
	public static long timestampToMillis(long timestamp) {
		// The long multiplication does not overflow for real times: 1400000000 s gives
		// 1400000000000 ms.
		return timestamp * 1000;
	}

	public static long millisToTimestamp(long millis) {
		// Integer division drops the remainder, so 1999 ms gives 1 s.
		return millis / 1000;
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 0 when the package can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The version name, which the Taobao sign-in appends to its state.
	 */
	public static String getClientSuffix(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
