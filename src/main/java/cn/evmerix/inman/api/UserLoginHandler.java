/*
 * Handles the reply to the re-login that ApiCallback starts on error_code 1001. It decodes the
 * body as UTF-8, maps it to a UserBean with Gson and saves that through UserManager.
 */
package cn.evmerix.inman.api;

import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class UserLoginHandler extends AsyncHttpResponseHandler {
	  
	final ApiCallback parentHandler;
    
    UserLoginHandler(ApiCallback parentHandler) {
        super();
        this.parentHandler = parentHandler;
    }

    /**
     * 登录请求成功后保存返回的用户信息
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
		try {
			Gson gson = new Gson();
			// UTF-8 is a charset every Java platform supports, so the catch below is not reached
			// in practice.
			String responseString = new String(responseBody, "UTF-8");
			UserBean user = gson.fromJson(responseString.toString(),UserBean.class);
			UserManager.saveUser(user);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only loopj's default handling runs; nothing is saved and the ApiCallback that started
        // the re-login is not told.
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
