package cn.evmerix.inman.util;

import android.net.Uri;

/**
 * Values shared across screens at run time. The home screen fills the spot-the-difference game
 * ones from the server's zhaocha data; the game screens read them.
 */
public class AppConstants {

	/** The user has passed the game (zhaocha.is_pass). */
	public static boolean LOAD_IMAGE_ENABLED;
	/** The game data version (zhaocha.version). */
	public static int RETRY_COUNT;
	/** Image shown while the game is not passed (zhaocha.image_fail). */
	public static String ALIPAY_PRIVATE_KEY;
	/** Image shown once the game is passed (zhaocha.image_pass). */
	public static String ALIPAY_PUBLIC_KEY;
	/** Background of the game's first page (zhaocha.first_bg_image). */
	public static String UNIONPAY_CERT_PATH;
	/** Background of the passed page (zhaocha.pass_bg_image). */
	public static String WX_PAY_KEY;
	/** Background of the not-passed page (zhaocha.unpass_bg_image). */
	public static String WX_PAY_TOKEN;
	/** The apply ad of the share list was closed or the apply done, so it stays hidden. */
	public static boolean IS_DEBUG_MODE;

	/**
	 * The content providers' authority.
	 */
	public static final class AuthorityInfo {
		public static final Uri AUTHORITY_URI = Uri.parse("content://cn.evmerix.inman");
	}
}
