/*
 * Turns loopj HTTP replies into three hooks that callers override: onDo for a usable JSON body and
 * two onFail overloads. onSuccess parses the text body and routes on an optional error_code field,
 * and on code 1001 also starts a re-login through UserLoginHandler. onFailure maps the HTTP status
 * to a toast and a message. An optional ProgressDialog opens in onStart and closes in onFinish, so
 * the dialog setters must run before the request is sent.
 */
package cn.evmerix.inman.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * http请求回调接口
 *@see JsonHttpResponseHandler
 */
public class ApiCallback extends JsonHttpResponseHandler {
	
	/**
	 * Used for the dialog, string lookups and toasts; when it is null, onFailure does nothing at
	 * all.
	 */
	private Context mContext;
	
	public ApiCallback(Context c) {
		this.mContext = c;
	}

	/**
	 * loopj 1.4.4's own handler holds this callback only weakly while a reply waits for the
	 * caller's thread, and a collection in between drops the reply: the posted reply holds it.
	 */
	private final Handler replyHandler = Looper.myLooper() == null ? null : new Handler();

	/**
	 * With a Looper, each message is delivered on the constructing thread as a Runnable. A thread
	 * without one leaves replyHandler null and gets loopj's normal delivery.
	 */
	@Override
	protected void sendMessage(final Message msg) {
		if (replyHandler == null) {
			super.sendMessage(msg);
		} else {
			replyHandler.post(new Runnable() {
				@Override
				public void run() {
					handleMessage(msg);
				}
			});
		}
	}
		
	private ProgressDialog mProgressDialog;
	
	private boolean isShowProgressDialog = false;
	
	private String mDialogMessage;

	private boolean isShowProgressDialogCanCancel = true;
	
	private boolean isShowInfo = true;
	
	/**
	 * 等待对话框是否可以取消
	 */
	public boolean isShowProgressDialogCanCancel() {
		return isShowProgressDialogCanCancel;
	}
	/**
	 * 设置等待对话框点击背景是否可以取消(默认true表示可以取消)
	 */
	public void setShowProgressDialogCanCancel(boolean isShowProgressDialogCanClick) {
		this.isShowProgressDialogCanCancel = isShowProgressDialogCanClick;
	}

	/**
	 * 设置是否显示提示信息
	 */
	public void setShowInfo(boolean isShowInfo) {
		this.isShowInfo = isShowInfo;
	}

	/**
	 * Empty bodies, unparsable JSON, a missing error_msg and any exception thrown inside onDo or
	 * onFail all end in onFail with the fixed no-data text.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		Logger.info("statusCode:" + statusCode);
		Logger.info("headers:" + new Gson().toJson(headers));
		Logger.info("responseString:" + responseString);
		if(TextUtils.isEmpty(responseString)){
			onFail("暂无数据");
		}else{
			try {
				JSONObject json = new JSONObject(responseString);
				// For example, a body with error_code 0 or no error_code reaches onDo, while
				// error_code 1001 starts a re-login and then reaches both onFail overloads.
				if (json.has("error_code")) {
					if (json.getInt("error_code") == 0) {
						this.onDo(json);
					} else {
						// 1001: 登录失效，重新登录
						if (json.getInt("error_code") == 1001) {
							// Missing stored credentials are sent as empty strings. The fresh
							// client lacks HttpClient2's headers and timeout, and the original
							// request is not retried.
							SharedPreferences sp_User = InManApplication.getPreferences();
							String account = sp_User.getString("user_login", "");
							String psw = sp_User.getString("user_password", "");
							
							AsyncHttpClient client = new AsyncHttpClient();  
							UserLoginHandler handler = new UserLoginHandler(this);
							RequestParams params = new RequestParams(); 
							params.put("account", account); 
							params.put("password", psw); 
							client.post(ApiUrlBuilder.apiBaseUrl + ApiUrlBuilder.userLogin, params, handler);
						}
						Logger.info(json.getInt("error_code") + ":" + json.getString("error_msg"));
						// A subclass overriding both overloads is called twice, two-argument
						// first.
						onFail(json.getString("error_msg"), json.getInt("error_code"));
						onFail(json.getString("error_msg"));
					}
				} else {
					this.onDo(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFail("暂无数据");
			}
		}
	}
	
	public void onDo(JSONObject response) {
		
	} 
	
	public void onFail(String mErrorMessage) {
		
	} 
	
	public void onFail(String mErrorMessage, int errorCode) {
		
	} 
	
	@Override
	public void onStart() {
		super.onStart(); 
		// Read when the request starts, so later setter calls have no effect on this request.
		if (isShowProgressDialog) {
			mProgressDialog = new ProgressDialog(mContext);
			if(TextUtils.isEmpty(mDialogMessage)){
				mProgressDialog.setMessage(mContext.getString(R.string.message_submiting)); 
			}else{
				mProgressDialog.setMessage(mDialogMessage); 
			}
			mProgressDialog.setCancelable(isShowProgressDialogCanCancel);
			mProgressDialog.setCanceledOnTouchOutside(isShowProgressDialogCanCancel);
			mProgressDialog.show();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();  
		// Errors from dismiss are printed and swallowed so onFinish still completes.
		if (isShowProgressDialog && mProgressDialog != null && mProgressDialog.isShowing()) {
			try{
				mProgressDialog.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void setShowProgressDialog(String message) {
		isShowProgressDialog = true;
		mDialogMessage = message;
	}
	
	/**
	 * Same effect as showProgressDialog; the message stays null, so onStart uses the default
	 * submitting text.
	 */
	public void setShowProgressDialog() {
		isShowProgressDialog = true;
	}
	
	public void showProgressDialog(){
		isShowProgressDialog = true;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		Logger.info("onFailure statusCode:" + statusCode);
		Context context = mContext;
		try {
			if (context != null) {
				// Status 0 means no response arrived. For example, 503 gives the server-error
				// text, 404 the request-error text, and 302 the busy text.
				if (statusCode == 0) {
					ToastUtils.showToast(R.string.error_http_fail_connet_server,mContext);
					onFail(mContext.getString(R.string.error_http_fail_connet_server));
				} else if (statusCode >= 500) {
					ToastUtils.showToast(R.string.error_http_server_error,mContext);
					onFail(mContext.getString(R.string.error_http_server_error));
				} else if (statusCode >= 400) {
					ToastUtils.showToast(R.string.error_http_request,mContext);
					onFail(mContext.getString(R.string.error_http_request));
				} else {
					ToastUtils.showToast(R.string.error_http_server_busy,mContext);
					onFail(mContext.getString(R.string.error_http_server_busy));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only if the branch above throws, and it reports an empty message.
			onFail("");
		}
	}
}
