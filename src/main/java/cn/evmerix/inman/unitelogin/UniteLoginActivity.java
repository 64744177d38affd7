/*
 * Runs one third-party sign-in (QQ, Taobao or WeChat), chosen by the ACTION_TYPE extra. QQ and
 * Taobao keep the activity alive until their listeners fire. Those listeners write the
 * openid/token or nick/token/uid into the application's shared preferences, broadcast a success
 * action without extras, and finish. WeChat only sends an auth request, and the activity finishes
 * at once. onResume also closes the screen the second time it runs, so coming back from an auth
 * page without a callback still ends it.
 */
package cn.evmerix.inman.unitelogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageButton;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.wxapi.WxConstants;

import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.AuthActivity;
import com.taobao.top.android.auth.AuthError;
import com.taobao.top.android.auth.AuthException;
import com.taobao.top.android.auth.AuthorizeListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class UniteLoginActivity extends AuthActivity {

	public static final String ACTION_TYPE = "action_type";
	public static final int ACTION_QQ = 1;
	public static final int ACTION_TAOBAO = 2;
	public static final int ACTION_WX = 3;
	private Context mContext;
	private Context mApplication;
	private IWXAPI api;

	public static final String TAG = "UniteLoginActivity";
	private Tencent mTencent;
	/**
	 * Set in qqlogin and read by QQListener.onComplete to supply the token for the UserInfo
	 * request.
	 */
	public static QQAuth mQQAuth;

	/**
	 * Stays false until the first onResume, which sets it; any later onResume then finishes the
	 * activity.
	 */
	private boolean isfinish = false;

	private ImageButton imgBtn_return, imgBtn_taobao, imgBtn_weibo, imgBtn_qq;

	private UserInfo mInfo;

	public static final String ACTION_WX_LOGINT_SUCCESS = "cn.evmerix_inma_action_wx_login_success";
	public static final String ACTION_QQ_LOGINT_SUCCESS = "cn.evmerix_inma_action_qq_login_success";
	public static final String ACTION_TAOBAO_LOGINT_SUCCESS = "cn.evmerix_inma_action_taobao_login_success";

	public static final String EXTRAS_QQ_OPENID = "extras_result_qq_openid";
	public static final String EXTRAS_QQ_TOKEN = "extras_result_qq_token";
	public static final String EXTRAS_QQ_AVTAR = "extras_result_qq_avatar";
	public static final String EXTRAS_TAOBAO_TOKEn = "extras_result_taobao_tokne";
	public static final String EXTRAS_TAOBAO_UID = "extras_result_taobao_uid";
	public static final String EXTRAS_TAOBAO_NIKE = "extras_result_taobao_nike";

	/**
	 * Returned by getTopAndroidClient so the Taobao authorization base class works with the same
	 * client that authorizeDiy is called on.
	 */
	private TopAndroidClient client = TopAndroidClient
			.getAndroidClientByAppKey("YOUR_TAOBAO_APP_KEY");;

	UMSocialService mController;
	String nick;
	Long userId;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = UniteLoginActivity.this;
		mApplication = this.getApplicationContext();
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		api = WXAPIFactory.createWXAPI(mContext, WxConstants.getAppId());
		try {
			Bundle bundle = this.getIntent().getExtras();
			// With no ACTION_TYPE key, getInt yields 0, which matches no case and falls to finish
			// below; a missing bundle throws and reaches the catch, which also finishes.
			int type = bundle.getInt(ACTION_TYPE);

			switch (type) {
			case ACTION_QQ:
				qqlogin();
				// QQ and Taobao return instead of breaking so that finish below is skipped and the
				// listeners can still run.
				return;

			case ACTION_TAOBAO:

				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);

				String terminalSign = tm.getDeviceId();
				String iemi = tm.getSubscriberId();

				// The Taobao state is the fixed prefix followed by the suffix from
				// DensityUtils.getClientSuffix; it is passed with the device and subscriber ids
				// read above.
				String taobaostate = "400000_YOUR_TAOBAO_APP_KEY@inman_Android_"
						+ DensityUtils.getClientSuffix(mContext);
				client.authorizeDiy(UniteLoginActivity.this, taobaostate,
						terminalSign, iemi);
				return;

			case ACTION_WX:

				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);

				// WeChat breaks out of the switch, so finish runs right after the request is sent.
				break;
			}

			this.finish();

		} catch (Exception e) {
			this.finish();
		}

	}

	/**
	 * The first resume comes straight after onCreate and only arms the flag; the next resume, when
	 * the user returns, finishes.
	 */
	@Override
	protected void onResume() {
		// Finish when returning to this screen after the authorization page
		if (isfinish) {
			this.finish();
		} else {
			isfinish = true;
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the Tencent instance so the QQ login can deliver its
		// response to QQListener; mTencent is assigned only in qqlogin.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	private void qqlogin() {
		ToastUtils.showToast("正在跳转到QQ登陆授权页面", mContext);
		// Tencent drives the login dialog, while QQAuth is kept for the token that the user-info
		// call uses later.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", UniteLoginActivity.this);
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", UniteLoginActivity.this);
		mTencent.login(UniteLoginActivity.this,
				"get_simple_userinfo,add_topic", new QQListener());

	}

	@Override
	protected TopAndroidClient getTopAndroidClient() {
		return client;
	}

	@Override
	protected AuthorizeListener getAuthorizeListener() {
		return new AuthorizeListener() {
			@Override
			public void onComplete(AccessToken token) {
				// The sub-account id is preferred, with the main account id as fallback; nick
				// below follows the same order.
				String uid = (String) token.getAdditionalInformation().get(
						"sub_taobao_user_id");
				if (uid == null) {
					uid = (String) token.getAdditionalInformation().get(
							"taobao_user_id");
				}
				userId = Long.parseLong(uid);

				nick = (String) token.getAdditionalInformation().get(
						"sub_taobao_user_nick");

				if (nick == null) {
					nick = (String) token.getAdditionalInformation().get(
							"taobao_user_nick");
				}

				String expires = (String) token.getAdditionalInformation().get(
						"r2_expires_in");
				Date expireTime = token.getStartDate();
				// The start date plus r2_expires_in seconds converted to milliseconds; "3600"
				// gives start + 3,600,000 ms.
				Date reExpireTime = new Date(expireTime.getTime()
						+ Long.parseLong(expires) * 1000);

				// commit writes synchronously, so receivers of the broadcast below can already
				// read nick, token and uid.
				SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
				editor.putString("login_taobao_nike", nick);
				editor.putString("login_taobao_token", token.getValue());
				editor.putString("login_taobao_uid", String.valueOf(userId));
				editor.commit();

				Intent intent = new Intent(ACTION_TAOBAO_LOGINT_SUCCESS);
				sendBroadcast(intent);
				UniteLoginActivity.this.setResult(RESULT_OK);
				UniteLoginActivity.this.finish();
			}

			@Override
			public void onError(AuthError error) {

			}

			@Override
			public void onAuthException(AuthException exception) {

			}

		};
	}

	class QQListener implements IUiListener {
		protected void doComplete(JSONObject values) {
			Log.v(TAG, "doComplete:" + values.toString());
		}

		@Override
		public void onCancel() {
			Log.v(TAG, "onCancel");
		}

		@Override
		public void onError(UiError e) {
			Log.v("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onComplete(Object o) {
			JSONObject response = (JSONObject) o;
			Logger.info("qq login onComplete");
			// The empty defaults mean that if openid or access_token is missing, empty strings are
			// still saved and success is still broadcast.
			String openId = "";
			String accessToken = "";
			try {
				openId = response.getString("openid");
				accessToken = response.getString("access_token");
				Logger.info("qq  openid: " + response.getString("openid"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// The callback stores only the avatar URL under its own key; the openid and token
				// below are saved and broadcast without waiting for it.
				mInfo = new UserInfo(mContext, mQQAuth.getQQToken());
				mInfo.getUserInfo(new IUiListener() {
					@Override
					public void onError(UiError arg0) {

					}

					@Override
					public void onComplete(Object response) {
						JSONObject obj = (JSONObject) response;

						try {

							String avatar = obj.getString("figureurl_qq_2");
							SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
							editor.putString("login_qq_nike_avatar", avatar);
							editor.commit();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
			editor.putString("login_qq_opne_id", openId);
			editor.putString("login_qq_token", accessToken);
			editor.commit();

			// No extras are attached; receivers read the openid and token from the shared
			// preferences written just above.
			Intent intent = new Intent(ACTION_QQ_LOGINT_SUCCESS);
			sendBroadcast(intent);
			UniteLoginActivity.this.finish();
		}
	}
}
