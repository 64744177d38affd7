package cn.evmerix.inman;

/**Application build configuration.*/
public final class AppConfig {

	/**Whether or not the application in debug mode.*/
	public static final boolean DEBUG = Boolean.parseBoolean("true");
	/**the build type (eg. debug,release)*/
	public static final String  BUILD_TYPE = "release";
	/**The application ID of application(or package name)*/
	public static final String APPLICATION_ID = "cn.evmerix.inman";
	/**The application version name*/
	public static final String VERSION_NAME = "2.4.0";
	/**The application version code*/
	public static final int VERSION_CODE = 237;
	/**The build flavor*/
	public static final String FLAVOR = "Store360";

}
