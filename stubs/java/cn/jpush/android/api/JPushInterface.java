/*
 * Stand-in for the JPush client API (the push service can't be had here). init registers the
 * device and tells the app by broadcasting ACTION_REGISTRATION_ID, and setAlias answers success.
 * A push reaches the app the same way the real client delivers it: a broadcast of one of the
 * ACTION_* actions to the app's package, with the EXTRA_* keys in its extras. At registration the
 * client reports the device's network facts, the JSON of the SDK's WifiScanner and CellInfoHelper;
 * with no push server here, the last report is kept in registrationReport.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.location.CellInfoHelper;
import cn.jpush.android.location.WifiScanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    static JSONObject registrationReport;

    /** The stand-in writes no log of its own, so the flag changes nothing. */
    public static void setDebugMode(boolean debug) {
    }

    /** Registers this install and broadcasts its registration id to the app's receiver. */
    public static void init(Context context) {
        PushHelper.context = context.getApplicationContext();
        registrationReport = networkFacts(context);
        // A fixed id per package name, unlike the real client, whose id is issued by the push
        // server.
        String registrationId = Integer.toHexString(context.getPackageName().hashCode());
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** The connected access point and scan results, and the serving and neighbouring cells. */
    private static JSONObject networkFacts(Context context) {
        JSONArray cells;
        try {
            cells = new CellInfoHelper(context).getNeighborCellJson();
        } catch (RuntimeException e) {
            // the telephony service's name is one of the first commit's hidden strings, left empty
            // (as is the permission checked before it), so the helper holds no service to read
            cells = new JSONArray();
        }
        try {
            return new JSONObject().put("wifi", new WifiScanner(context).toJsonArray()).put("cell", cells);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the alias this device is pushed to; the callback hears success (code 0). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            // Answers at once with success, unlike the real client, which waits for the push
            // server.
            callback.gotResult(0, alias, null);
        }
    }
}
