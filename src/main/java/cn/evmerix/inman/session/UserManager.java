/*
 * Stores the logged-in user as a JSON string under the "user" key of the app's shared preferences,
 * so being logged in means that entry exists. getUser, saveUser and logout read and write that
 * entry. The broadcast helpers tell other screens when login state or user data changes.
 * refreshUser fetches server data and merges it with the stored copy through UserRefreshCallback.
 */
package cn.evmerix.inman.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.e.CommunityEvents;
import cn.evmerix.inman.e.HomeNavigator;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import org.json.JSONObject;

public class UserManager {
    public final static String ACTION_LOGIN = "cn.evmerix.inman.action.login";
    public final static String ACTION_MESSAGE_CHANGE = "cn.evmerix.inman.action.user_message_cont_change";
    public final static String ACTION_LOGOUT = "cn.evmerix.inman.action.OGOUTlogout";
    public final static String ACTION_USER_INFO_CHANGE = "cn.evmerix.inman.action.user_information_change";

    public static UserBean getUser() {
        final String key = "user";
        // The JSON is parsed on every call, so each caller gets a new object, and changes to it
        // stay unsaved until it is passed to saveUser.
        String json = InManApplication.getPreferences().getString(key, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserBean.class);
    }

    public static void saveUser(UserBean user) {
        // If the incoming user has an empty sid, the stored sid is kept, so saving such an object
        // doesn't lose the session id. A null user throws here.
        if (TextUtils.isEmpty(user.sid)) {
            UserBean olduser = getUser();
            if (olduser != null) {
                user.sid = olduser.sid;
            }
        }
        final String key = "user";
        SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
        editor.putString(key, new Gson().toJson(user));
        editor.commit();
        editor.clear();

    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    public static boolean requireLogin(Context context) {
        // Returns false after opening the login screen, so callers should stop their action; true
        // means a user is stored.
        if (getUser() == null) {
            context.startActivity(new Intent(context, LoginActitvity.class));
            return false;
        }

        return true;
    }

    public static void sendLoginBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGIN));
    }

    public static void sendMessageChangeBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_CHANGE));
    }

    public static void logout(Context context) {
        // Runs asynchronously; AliasResetCallback clears the stored alias only when the push
        // service returns code 0.
        JPushInterface.setAlias(context, "", new AliasResetCallback());
        final String key = "user";
        SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
        // In SharedPreferences, putting null removes the key, so getUser returns null once this is
        // committed.
        editor.putString(key, null);
        HomeNavigator.setHomeNearbyCount(0);
        HomeNavigator.setHomeBroadcastCount(0);
        HomeNavigator.setHomeCommentCount(0);
        ShopCartHelper.setShopCartNum(0);
        CommunityEvents.setUserMessageCount(0);
        CommunityEvents.setUserMessageCount(0);
        new AddressDao(context).deleteAllAddresses();
        ShopCartHelper.clearLocalSelectRecord();
        // The commit happens before the logout broadcast, so receivers that check isLoggedIn
        // already see no user.
        editor.commit();
        context.sendBroadcast(new Intent(UserManager.ACTION_LOGOUT));
    }

    public static void setSmallVipIcon(ImageView img_user_vip, int level) {
        int icon = R.drawable.shape_rectangle_transparent;
        // Levels 1 to 4 get an icon. Any other value, such as 0 or 5, gets the transparent shape,
        // so the view shows nothing.
        switch (level) {
            case 1:
                icon = R.drawable.icon_vip_1;
                break;
            case 2:
                icon = R.drawable.icon_vip_2;
                break;
            case 3:
                icon = R.drawable.icon_vip_3;
                break;
            case 4:
                icon = R.drawable.icon_vip_4;
                break;
            default:
                icon = R.drawable.shape_rectangle_transparent;
                break;

        }
        img_user_vip.setImageResource(icon);
    }

    public static void setBigVipIcon(ImageView img_vip, int level) {
        int rid;
        // Uses the same level mapping as setSmallVipIcon, with the large green icons.
        switch (level) {
            case 1:
                rid = R.drawable.ic_vip_1_green_big;
                break;
            case 2:
                rid = R.drawable.ic_vip_2_green_big;
                break;
            case 3:
                rid = R.drawable.ic_vip_3_green_big;
                break;
            case 4:
                rid = R.drawable.ic_vip_4_green_big;
                break;
            default:
                rid = R.drawable.shape_rectangle_transparent;
                break;
        }
        img_vip.setImageResource(rid);
    }

    public static void sendUserInfoChangeBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_USER_INFO_CHANGE));
    }

    /**
     * Fetches the profile from the server and saves it. The locally stored is_union and is_bind
     * are kept, and the user-info broadcast tells the screens to redraw.
     */
    public static void refreshUser(Context context) {
        ApiRequests.getUserInfo(context, new UserRefreshCallback(context));
    }

    static class UserRefreshCallback extends ApiCallback {
        private final Context context;

        UserRefreshCallback(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onDo(JSONObject json) {
            // An empty sid in the response is filled in from the stored user by saveUser. If no
            // user is stored, for example after logout, the response is discarded and no broadcast
            // is sent.
            super.onDo(json);
            UserBean bean = new Gson().fromJson(json.toString(), UserBean.class);
            UserBean localBean = getUser();
            if (bean != null && localBean != null) {
                bean.is_union = localBean.is_union;
                bean.is_bind = localBean.is_bind;
                saveUser(bean);
                sendUserInfoChangeBroadcast(context);
            }
        }
    }
}
