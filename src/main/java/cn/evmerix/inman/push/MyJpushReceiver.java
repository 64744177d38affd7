/*
 * Receives push broadcasts, logs their extras and acts on the JSON extra payload. Whatever the
 * action, a type 100 payload first updates the unread message count and sends the message change
 * broadcast. The action is then dispatched. Registration, custom message, notification arrival,
 * rich push callback and connection changes are only logged. An opened notification parses the
 * same payload and starts the screen its type selects, with the main screen for unknown types.
 * Parse and lookup errors are caught and printed, so a malformed payload only skips that step.
 */
package cn.evmerix.inman.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evmerix.inman.e.CommunityEvents;
import cn.evmerix.inman.ui.ArticleActivity;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UserMessageActivity;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.ui.goods.GoodsListActivity;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.Logger;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG,
				"[MyReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + bundleToString(bundle));
		// This runs before the action dispatch, so an opened notification that carries a type 100
		// payload updates the count as well as opening the message screen.
		if(bundle.containsKey(JPushInterface.EXTRA_EXTRA)){
			try{
				JSONObject result = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				// Only type 100 payloads carry the count:
				// {"type":100,"data":{"unread_message_number":3}} sets it to 3 before the change
				// broadcast goes out.
				if(result.getInt("type") == 100){
					JSONObject data = result.getJSONObject("data");
					CommunityEvents.setUserMessageCount(data.getInt("unread_message_number"));
					UserManager.sendMessageChangeBroadcast(context);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Logger.info("bundle.getString(JPushInterface.EXTRA_MESSAGE):" +  bundle.getString(JPushInterface.EXTRA_EXTRA));
			
			try {
				// A missing type, data object or id throws a JSONException that is caught below,
				// so no screen is started.
				JSONObject result = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				//type,0主页；1商品 ；2分类；3:资讯；100:消息
				int type = result.getInt("type");				
				if(type == 0){
					Intent i = new Intent(context, MainAcitvity.class);
					// The flag is required because a receiver's context is not an activity, and
					// starting an activity from such a context without NEW_TASK fails.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}else if(type == 1){
					JSONObject data = result.getJSONObject("data");
					Intent i = new Intent(context, GoodsDetailActivity.class);
					i.putExtra("extras_goods_sn", data.getString("id"));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}else if(type == 2){
					JSONObject data = result.getJSONObject("data");
					Intent i = new Intent(context, GoodsListActivity.class);
					// The category id arrives as a string but is passed as a long; a non-numeric
					// id throws NumberFormatException, which the same catch absorbs.
					i.putExtra("extras_pro_id", Long.parseLong(data.getString("id")));
					i.putExtra("extras_name", data.getString("title"));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}else if(type == 3){
					JSONObject data = result.getJSONObject("data");
					Intent i = new Intent(context, ArticleActivity.class);
					i.putExtra("extras_artile_id", data.getString("id"));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}else if (type == 100) {
					Intent i = new Intent(context, UserMessageActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					// Unknown types, for example 5, open the main screen just as type 0 does.
					Intent i = new Intent(context, MainAcitvity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Falls back to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id and the connection flag are stored as int and boolean, so they are
		// read with typed getters; every other key is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	

}
