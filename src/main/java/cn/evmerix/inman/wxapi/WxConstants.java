package cn.evmerix.inman.wxapi;

/**
 * The app's WeChat open platform settings.
 */
public class WxConstants {

    /** The WeChat app id; a placeholder like the QQ and Taobao keys of UniteLoginActivity. */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Both WeChat entry screens create their API object with this id.
     */
    public static String getAppId() {
        return APP_ID;
    }
}
