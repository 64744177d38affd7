/*
 * Routes requests through one shared static AsyncHttpClient. Each get and post wrapper first calls
 * getInstance, which sets the os and version headers and a 20-second timeout before delegating to
 * loopj.
 */
package cn.evmerix.inman.api;

import android.content.Context;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.util.DensityUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求封装
 */
public class HttpClient2 {
	
	/**
	 * Shared by every caller, so headers and timeout set here apply to all later requests made
	 * through it.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	public static AsyncHttpClient getInstance() {
		client.addHeader("os", "Android");
		client.addHeader("version", String.valueOf(DensityUtils.getVersionCode(InManApplication.getInstance())));
		// 20000 milliseconds, that is 20 seconds.
		client.setTimeout(20000); 
		return client;
	}
	
	public static RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    return getInstance().get(url, params, responseHandler);
	}

	public static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return getInstance().post(url, params, responseHandler);
	}
	
	/**
	 * Same as the three-argument form, but passes the Context through to loopj's context-aware
	 * call.
	 */
	public static RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    return getInstance().get(context, url, params, responseHandler);
	}

	public static RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return getInstance().post(context, url, params, responseHandler);
	} 
	
}
