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
	
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	public static AsyncHttpClient getClient() {
		client.addHeader("os", "Android");
		client.addHeader("version", String.valueOf(DensityUtils.getVersionCode(InManApplication.getInstance())));
		client.setTimeout(20000); 
		return client;
	}
	
	public static RequestHandle getRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    return getClient().get(url, params, responseHandler);
	}

	public static RequestHandle postRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return getClient().post(url, params, responseHandler);
	}
	
	public static RequestHandle getRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    return getClient().get(context, url, params, responseHandler);
	}

	public static RequestHandle postRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return getClient().post(context, url, params, responseHandler);
	} 
	
}
