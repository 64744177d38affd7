package cn.evmerix.inman.util;

import android.net.Uri;

/**
 * Values shared across screens at run time. The home screen fills the spot-the-difference game
 * ones from the server's zhaocha data; the game screens read them.
 */
public class AppConstants {

	/** The user has passed the game (zhaocha.is_pass). */
	public static boolean GAME_PASSED;
	/** The game data version (zhaocha.version). */
	public static int GAME_VERSION;
	/** Image shown while the game is not passed (zhaocha.image_fail). */
	public static String GAME_FAIL_IMAGE;
	/** Image shown once the game is passed (zhaocha.image_pass). */
	public static String GAME_PASS_IMAGE;
	/** Background of the game's first page (zhaocha.first_bg_image). */
	public static String GAME_FIRST_BG_IMAGE;
	/** Background of the passed page (zhaocha.pass_bg_image). */
	public static String GAME_PASS_BG_IMAGE;
	/** Background of the not-passed page (zhaocha.unpass_bg_image). */
	public static String GAME_UNPASS_BG_IMAGE;
	/** The apply ad of the share list was closed or the apply done, so it stays hidden. */
	public static boolean SHARE_APPLY_AD_HIDDEN;

	/**
	 * The content providers' authority.
	 */
	public static final class AuthorityInfo {
		/**
		 * Base of the app's content URIs. Resolver calls reach only a provider registered under
		 * this same authority.
		 */
		public static final Uri AUTHORITY_URI = Uri.parse("content://cn.evmerix.inman");
	}
}
