/*
 * Static helpers for an MD5 hex digest, for reading a whole stream into a string, for regex checks
 * of mobile numbers, email addresses and dotted IPv4 strings, and for showing prices in TextViews.
 * The four price formatters put "￥" before a number. They then lay AbsoluteSizeSpans over three
 * fixed regions: the symbol at index 0, the integer part, and the last three characters. For
 * finite prices, formatPriceValue makes those last three characters a separator plus two digits.
 * appendSpacedText styles one character at a time and appends each one to a TextView.
 */
package cn.evmerix.inman.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Shared by every float-based formatter. Its pattern fixes exactly two fraction digits, and
	 * the price spans depend on that by treating the last three characters as the fractional
	 * region.
	 */
	public static final DecimalFormat priceFormat = new DecimalFormat("0.00");

	public final static String md5(String str) {
		String ret = "";
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on that charset. A null str throws here.
			md.update(str.getBytes());
			byte[] hash = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// The 0xFF mask stops sign extension: byte -1 would otherwise print as "ffffffff".
				// The padding loop turns 0x0A into "0a", so the result is always 32 hex
				// characters.
				String hex = Integer.toHexString(0xFF & hash[i]);
				while (hex.length() < 2) {
		            hex = "0" + hex;
		        }
				sb.append(hex);
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If MD5 is unavailable, the catch leaves ret as "".
		return ret;
	}

	public static String readStream(InputStream is) {
		// The \A delimiter matches only at the start of input, so next() returns the entire stream
		// as one token. An empty stream has no token and yields "".
		Scanner sc = new Scanner(is).useDelimiter("\\A");
		return sc.hasNext() ? sc.next() : "";
	}

	/**
	 * 是否是有效的电话号码
	 *
	 * @param phone
	 * @return true 有效，false 无效
	 */
	public static boolean isValidPhone(String phone) {
		// Matches an optional "+86" or "86", then "1", then exactly ten more digits, so eleven
		// digits after any prefix. Passing null throws.
		String REGEX_PHONE = "^((\\+86)|(86))?(1)\\d{10}$";
		Pattern pattern = Pattern.compile(REGEX_PHONE);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * 是否是有效的Email地址
	 *
	 * @param email
	 * @return true 有效，false 无效
	 */
	public static boolean isValidEmail(String email) {
		// The local part starts with a letter or digit and then needs at least one more letter or
		// digit, each optionally preceded by a separator, so a one-character local part does not
		// match. The domain needs one or more dot-terminated labels, each allowing one inner
		// hyphen, and ends in two or more letters.
		String REGEX_EMAIL = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(REGEX_EMAIL);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * 是否是有效的IP地址
	 *
	 * @param ip
	 * @return true 有效，false 无效
	 */
	public static boolean isValidIp(String ip) {
		// Each of the four octets accepts 250-255, 200-249, any three digits starting with 0 or 1
		// (so "007" passes), or 0-99 without a leading zero.
		String REGEX_IP = "^"
				+ "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)"
				+ "\\."
				+ "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)"
				+ "\\."
				+ "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)"
				+ "\\."
				+ "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)" + "$";
		Pattern pattern = Pattern.compile(REGEX_IP);
		Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}

	/**
	 * 格式化价格, ￥和小数部分使用默认字号, 整数部分使用整数字号
	 *
	 * @param price
	 * @param priceDefaultSize
	 * @param priceIntegerSize
	 * @param color
	 * @return
	 */
	public static CharSequence formatPrice(float price, int priceDefaultSize, int priceIntegerSize, int color) {
		String text = "￥" + formatPriceValue(price);
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDefaultSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// For 12.5 the text is "￥12.50", length 6. The integer span covers indices 1-3 ("12") and
		// the default size covers 3-6 (".50").
		ss.setSpan(new AbsoluteSizeSpan(priceIntegerSize, true), 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDefaultSize, true), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Same layout as formatPrice, except the last three characters get priceDecimalSize instead of
	 * priceDefaultSize.
	 */
	public static CharSequence formatPriceWithColors(float price, int priceDefaultSize, int priceIntegerSize, int priceDecimalSize, int color) {
		String text = "￥" + formatPriceValue(price);
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDefaultSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceIntegerSize, true), 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDecimalSize, true), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	/**
	 * priceText is used as given, so it must end with a separator and two digits. If it has fewer
	 * than two characters, the integer span's end falls before its start.
	 */
	public static CharSequence formatPriceText(String priceText, int priceDefaultSize, int priceIntegerSize, int priceDecimalSize, int color) {
		String text = "￥" + priceText;
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDefaultSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceIntegerSize, true), 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDecimalSize, true), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 格式化价格并加删除线, ￥和小数部分使用默认字号, 整数部分使用整数字号
	 *
	 * @param price
	 * @param priceDefaultSize
	 * @param priceIntegerSize
	 * @param color
	 * @return
	 */
	public static CharSequence formatStrikePrice(float price, int priceDefaultSize, int priceIntegerSize, int color) {
		String text = "￥" + formatPriceValue(price);
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDefaultSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceIntegerSize, true), 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(priceDefaultSize, true), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The strikethrough covers the whole text, "￥" included, on top of the colour and size
		// spans.
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	/**
	 * 格式化价格数字
	 *
	 * @param price
	 * @return "0.00"
	 */
	public static String formatPriceValue(Float price) {
		// price is a boxed Float, so this comparison unboxes it and a null price throws.
		if (price == 0.0f) {
			return "0.00";
		}
		// DecimalFormat rounds with its default half-even mode, for example 3.456f gives "3.46".
		return priceFormat.format(price).toString();
	}

	public static void appendSpacedText(TextView tv, String text, int foregroundColor, int backgroundColor) {
		for (int i = 0; i < text.length(); i++) {
			// Each character is wrapped in single spaces so the background colour forms a padded
			// block, and an unstyled space follows. For example, "AB" appends " A ", " ", " B ", "
			// ".
			String value = " " + text.substring(i, i + 1) + " ";
			SpannableString ss = new SpannableString(value);
			ss.setSpan(new BackgroundColorSpan(backgroundColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(foregroundColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(ss);
			tv.append(" ");
		}
	}
}
