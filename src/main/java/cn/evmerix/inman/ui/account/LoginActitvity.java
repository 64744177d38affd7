/*
 * Login screen offering phone-and-password login and third-party login through taobao, QQ and
 * WeChat buttons. Password login validates the inputs, saves the account name to preferences and
 * sends the request; its callback saves the user, stores the password, sets a JPush alias, sets
 * RESULT_OK, broadcasts the login and finishes. Each third-party button starts UniteLoginActivity
 * for a result with its own action_type. QQ credentials can arrive in that result; provider
 * success broadcasts make a receiver read tokens from preferences and call the matching login API.
 * Every login callback saves the user through UserManager and sends the login broadcast.
 */
package cn.evmerix.inman.ui.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.unitelogin.UniteLoginActivity;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActitvity extends BaseAccountActivity implements View.OnClickListener {
    /**
     * QQ avatar URL, set from the QQ login result or from preferences on the QQ broadcast;
     * QqLoginCallback falls back to it when the server user has no avatar.
     */
    private String qqAvatar;

    /**
     * Request codes passed to startActivityForResult for the taobao, QQ and WeChat screens and
     * matched again in onActivityResult.
     */
    public static final int REQUEST_QQ_LOGIN = 1111;
    public static final int REQUEST_TAOBAO_LOGIN = 1112;
    public static final int REQUEST_WX_LOGIN = 1113;
    public static final int REQUEST_CODE_OTHER = 1024;
    /**
     * 头像
     */
    private ImageView avatarView;
    /**
     * 账户输入框
     */
    private AutoCompleteTextView accountInput;
    /**
     * 密码输入框
     */
    private EditText passwordInput;

    private Button forgetPwdButton;
    /**
     * 登陆按钮
     */
    private Button loginButton;

    private ImageButton taoBaoButton;
    private ImageButton qqButton;
    private ImageButton wxButton;

    /**
     * Receiver for the three third-party success broadcasts; registered in onCreate alongside the
     * base class's login receiver and unregistered in onDestroy.
     */
    private ThirdPartyLoginReceiver loginReceiver;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登陆");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登陆");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);

        initViews();
        initHeadButtons();

        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));

        // This activity handles these clicks itself in onClick, choosing the action by view id.
        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        taoBaoButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);


        // One receiver instance is registered under three filters, one per provider action, so
        // onReceive has to check the action string.
        loginReceiver = new ThirdPartyLoginReceiver();
        registerReceiver(loginReceiver, new IntentFilter("cn.evmerix_inma_action_taobao_login_success"));
        registerReceiver(loginReceiver, new IntentFilter("cn.evmerix_inma_action_qq_login_success"));
        registerReceiver(loginReceiver, new IntentFilter("cn.evmerix_inma_action_wx_login_success"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvAvatar:
                ToastUtils.showToast("imgvAvatar", mContext);
                break;
            // The account text is passed as EXTRA_PHONE only when it is a valid phone; otherwise
            // the recovery screen opens with an empty box.
            case R.id.btnForgetPwd:
                Intent intent0 = new Intent(mContext, FindPwdActivity.class);
                String phone = accountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (AppUtils.isValidPhone(phone)) {
                        intent0.putExtra(FindPwdActivity.EXTRA_PHONE, phone);
                    }
                }
                startActivity(intent0);
                break;
            case R.id.btnLogin:
                login();
                break;
            // Each provider button starts UniteLoginActivity with its own action_type (taobao 2,
            // QQ 1, WeChat 3) and its own request code.
            case R.id.imgbTaoBao:
                Intent intent = new Intent(mContext, UniteLoginActivity.class);
                intent.putExtra("action_type", 2);
                startActivityForResult(intent, REQUEST_TAOBAO_LOGIN);
                break;
            case R.id.imgbQQ:
                Intent intent2 = new Intent(mContext, UniteLoginActivity.class);
                intent2.putExtra("action_type", 1);
                startActivityForResult(intent2, REQUEST_QQ_LOGIN);
                break;
            case R.id.imgbWX:
                Intent intent3 = new Intent(mContext, UniteLoginActivity.class);
                intent3.putExtra("action_type", 3);
                startActivityForResult(intent3, REQUEST_WX_LOGIN);
                break;

            default:
                break;
        }
    }

    /**
     * Back uses closeWithAnimation instead of the default finish, so the custom exit animation is
     * applied.
     */
    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards only the third-party receiver; the base class unregisters its own
        // receiver in super.onDestroy.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    private void initHeadButtons() {
        setHeadImageButonLeft(R.drawable.btn_close, new LoginPrimaryClickListener(this));
        setHeadButtonRight(getString(R.string.action_register), new LoginRegisterClickListener(this));
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.imgvAvatar);
        accountInput = (AutoCompleteTextView) findViewById(R.id.autoTvAccount);
        passwordInput = (EditText) findViewById(R.id.edtPwd);
        forgetPwdButton = (Button) findViewById(R.id.btnForgetPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);
        taoBaoButton = (ImageButton) findViewById(R.id.imgbTaoBao);
        qqButton = (ImageButton) findViewById(R.id.imgbQQ);
        wxButton = (ImageButton) findViewById(R.id.imgbWX);
    }

    /**
     * The account is checked before the password, so with both empty only the account toast shows
     * and the account box gets focus; the password is not trimmed, unlike the account.
     */
    final void login() {
        String phone = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(phone)) {
            focusView = accountInput;
            cancel = true;
            ToastUtils.showToast(R.string.error_account_is_empty, mContext);
        } else if (TextUtils.isEmpty(password)) {
            focusView = passwordInput;
            cancel = true;
            ToastUtils.showToast(R.string.error_password_is_empty, mContext);
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            RequestHandle requestHandle = ApiRequests.login(mContext, phone, password, new AccountLoginCallback(mContext));
            // The account is saved as "user_login" when the request is sent; its password is kept
            // beside it for the automatic re-login only once the login has succeeded.
            SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
            editor.putString("user_login", phone);
            editor.commit();
            editor.clear();
            addRequestHandle(requestHandle);
        }
    }

    /**
     * finish comes first and overridePendingTransition right after it, so the fade-in and
     * slide-down animations apply to this closing transition.
     */
    final void closeWithAnimation() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.pull_from_bottom_out);
    }

    /**
     * Login callback that saves the user, sets RESULT_OK, sets the JPush alias and broadcasts the
     * login; unlike the other callbacks it neither requests a progress dialog nor finishes the
     * activity itself.
     */
    class SimpleLoginCallback extends ApiCallback {
        Context context;

        public SimpleLoginCallback(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            Gson parser = new Gson();
            UserBean user = parser.fromJson(response.toString(), UserBean.class);
            UserManager.saveUser(user);
            LoginActitvity.this.setResult(Activity.RESULT_OK);
            setJPushAlias(user.user_id);
            UserManager.sendLoginBroadcast(LoginActitvity.this.mContext);
        }
    }


    /**
     * Password-login callback; the stored password is read from the box when the reply arrives,
     * pairing with the user_login account saved when the request was sent.
     */
    class AccountLoginCallback extends ApiCallback {
        public AccountLoginCallback(Context context) {
            super(context);
            setShowProgressDialog(LoginActitvity.this.getString(R.string.message_loging));
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            Gson parser = new Gson();
            UserBean user = parser.fromJson(response.toString(), UserBean.class);
            UserManager.saveUser(user);
            InManApplication.getPreferences().edit().putString("user_password", passwordInput.getText().toString()).commit();
            setJPushAlias(user.user_id);
            LoginActitvity.this.setResult(Activity.RESULT_OK);
            UserManager.sendLoginBroadcast(LoginActitvity.this.mContext);
            LoginActitvity.this.finish();
        }
    }

    /**
     * Callback for the QQ login started from onActivityResult; its constructor logs the saved
     * taobao values, and on success it fills a missing avatar from qqAvatar.
     */
    class QqLoginCallback extends ApiCallback {
        public QqLoginCallback(Context context) {
            super(context);
            setShowProgressDialog("正在请求登录…");
            SharedPreferences preferences = InManApplication.getPreferences();
            String token = preferences.getString("login_taobao_token", "");
            String uid = preferences.getString("login_taobao_uid", "");
            String nick = preferences.getString("login_taobao_nike", "");
            // The token itself is never logged, only whether it is present, shown as three
            // asterisks.
            Logger.info("token" + (TextUtils.isEmpty(token) ? "" : "***"));
            Logger.info("nick" + nick);
            Logger.info("userid" + uid);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            Gson parser = new Gson();
            UserBean user = parser.fromJson(response.toString(), UserBean.class);
            // An empty or null server avatar is replaced by the QQ avatar; e.g. user_avatar ""
            // with qqAvatar set keeps the QQ picture.
            if (TextUtils.isEmpty(user.user_avatar)) {
                user.user_avatar = qqAvatar;
            }
            UserManager.saveUser(user);
            setJPushAlias(user.user_id);
            LoginActitvity.this.setResult(Activity.RESULT_OK);
            UserManager.sendLoginBroadcast(LoginActitvity.this.mContext);
            LoginActitvity.this.finish();
        }
    }

    /**
     * Each branch requires RESULT_OK together with its request code, so a cancelled third-party
     * screen leaves the login screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QQ_LOGIN && resultCode == RESULT_OK) {
            // QQ credentials come in the result intent and go straight to loginQq; the taobao and
            // WeChat branches only read their saved values here, while their login requests are
            // sent from ThirdPartyLoginReceiver.
            qqAvatar = data.getStringExtra("extras_result_qq_avatar");
            String token = data.getStringExtra("extras_result_qq_token");
            String openid = data.getStringExtra("extras_result_qq_openid");
            Logger.info("qqAvatar" + qqAvatar);
            Logger.info("token" + (TextUtils.isEmpty(token) ? "" : "***"));
            Logger.info("openid" + openid);
            RequestHandle requestHandle = ApiRequests.loginQq(mContext, token, openid, new QqLoginCallback(mContext));
            addRequestHandle(requestHandle);
        }

        if (requestCode == REQUEST_TAOBAO_LOGIN && resultCode == RESULT_OK) {
            SharedPreferences sharedPreferences = InManApplication.getPreferences();
            String token = sharedPreferences.getString("login_taobao_token", "");
            String userid = sharedPreferences.getString("login_taobao_uid", "");
            String nick = sharedPreferences.getString("login_taobao_nike", "");
            Logger.info("token" + (TextUtils.isEmpty(token) ? "" : "***"));
            Logger.info("nick" + nick);
            Logger.info("userid" + userid);
        }

        if (requestCode == REQUEST_WX_LOGIN && resultCode == RESULT_OK) {
            ToastUtils.showToast("微信登陆。。。。", this);
            SharedPreferences sharedPreferences = InManApplication.getPreferences();
            String token = sharedPreferences.getString("login_wx_token", "");
            String openid = sharedPreferences.getString("login_wx_opne_id", "");

        }

    }

    /**
     * Reads the provider's credentials from preferences when its success broadcast arrives and,
     * only when the token is non-empty, sends the matching login request with
     * ThirdPartyLoginCallback; the three action strings differ, so one intent triggers at most one
     * branch.
     */
    class ThirdPartyLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Taobao login sends token, nick and uid; the nick and uid are logged, the token only
            // as present or absent.
            if (intent.getAction().equals("cn.evmerix_inma_action_taobao_login_success")) {
                SharedPreferences preferences = InManApplication.getPreferences();
                String token = preferences.getString("login_taobao_token", "");
                String uid = preferences.getString("login_taobao_uid", "");
                String nick = preferences.getString("login_taobao_nike", "");

                Logger.info("ACTION_TAOBAO_LOGINT_SUCCESS");
                Logger.info("token" + (TextUtils.isEmpty(token) ? "" : "***"));
                Logger.info("nick" + nick);
                Logger.info("userid" + uid);

                if (!TextUtils.isEmpty(token)) {
                    RequestHandle requestHandle = ApiRequests.loginTaobao(mContext, token, nick, uid, new ThirdPartyLoginCallback(mContext));
                    addRequestHandle(requestHandle);
                }
            }

            if (intent.getAction().equals("cn.evmerix_inma_action_qq_login_success")) {
                SharedPreferences preferences = InManApplication.getPreferences();
                String token = preferences.getString("login_qq_token", "");
                String openid = preferences.getString("login_qq_opne_id", "");
                // The QQ avatar from preferences replaces any earlier value even when the token is
                // empty and no request is sent.
                qqAvatar = preferences.getString("login_qq_nike_avatar", "");


                if (!TextUtils.isEmpty(token)) {
                    RequestHandle requestHandle = ApiRequests.loginQq(mContext, token, openid, new ThirdPartyLoginCallback(mContext));
                    addRequestHandle(requestHandle);
                }
            }

            if (intent.getAction().equals("cn.evmerix_inma_action_wx_login_success")) {
                SharedPreferences preferences = InManApplication.getPreferences();
                String token = preferences.getString("login_wx_token", "");
                String openid = preferences.getString("login_wx_opne_id", "");


                if (!TextUtils.isEmpty(token)) {
                    RequestHandle requestHandle = ApiRequests.loginWeixin(mContext, token, openid, new ThirdPartyLoginCallback(mContext));
                    addRequestHandle(requestHandle);
                }
            }

        }
    }

    /**
     * Shared success callback for broadcast-driven taobao, QQ and WeChat logins: saves the user,
     * sets RESULT_OK, sets the alias, broadcasts the login and finishes.
     */
    class ThirdPartyLoginCallback extends ApiCallback {
        public ThirdPartyLoginCallback(Context context) {
            super(context);
            setShowProgressDialog("正在请求登录…");
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            Gson parser = new Gson();
            UserBean user = parser.fromJson(response.toString(), UserBean.class);
            UserManager.saveUser(user);
            LoginActitvity.this.setResult(Activity.RESULT_OK);
            setJPushAlias(user.user_id);
            UserManager.sendLoginBroadcast(LoginActitvity.this.mContext);
            LoginActitvity.this.finish();
        }
    }

    /**
     * The alias is the md5 of the user id, so the push service gets a fixed per-user value rather
     * than the raw id; AliasSaveCallback receives the outcome.
     */
    private void setJPushAlias(String userId) {
        String alias = AppUtils.md5(userId);
        JPushInterface.setAlias(mContext, alias, new AliasSaveCallback(this));
    }
}
