package com.Garrebex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The date label shown over the album grid while it scrolls.
 */
public class DateUtil {

	/**
	 * "今天" for a photo of today, "本周" within this week, "本月" within this month, else its year and
	 * month such as "2014年05月". Both times are in seconds.
	 */
	public static String formatDate(long nowSeconds, long modifiedSeconds) {
		Calendar now = Calendar.getInstance();
		// Seconds are turned into milliseconds; the long product does not overflow for real dates.
		now.setTimeInMillis(nowSeconds * 1000);
		Calendar modified = Calendar.getInstance();
		modified.setTimeInMillis(modifiedSeconds * 1000);
		// Every check also requires the same year, so an equal week or month number from another
		// year does not count. The order matters: a photo of today is "今天", not "本周".
		boolean sameYear = now.get(Calendar.YEAR) == modified.get(Calendar.YEAR);
		if (sameYear && now.get(Calendar.DAY_OF_YEAR) == modified.get(Calendar.DAY_OF_YEAR)) {
			return "今天";
		}
		// Week numbering follows the default locale's first day of the week.
		if (sameYear && now.get(Calendar.WEEK_OF_YEAR) == modified.get(Calendar.WEEK_OF_YEAR)) {
			return "本周";
		}
		if (sameYear && now.get(Calendar.MONTH) == modified.get(Calendar.MONTH)) {
			return "本月";
		}
		return new SimpleDateFormat("yyyy年MM月").format(new Date(modifiedSeconds * 1000));
	}
}
