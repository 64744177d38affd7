package com.Garrebex.util;

import android.content.Context;

/**
 * Screen sizes and dp conversion for the photo album screens.
 */
public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The height of the system navigation bar, which a full-screen bottom bar keeps clear of; 0
	 * when the system has none.
	 */
	public static int getBottomPadding(Context context) {
		// The platform resource is looked up by name; the id is 0 when the system has no such
		// dimension.
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
