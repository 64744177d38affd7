package cn.evmerix.inman;

/**Permissions of this application.
 */
public final class Permissions {
	
	/**Permissions for JPush
	 */
	public static final class JpushPermission {
		
		/**The jpush message permission*/
		public static final String MESSAGE_PERMISSION = "cn.evmerix.inman.permission.JPUSH_MESSAGE";
		
	}
	
}
