package cn.evmerix.inman.util;

import android.util.Log;

import cn.evmerix.inman.AppConfig;

/**
 * App log, written under the tag "inman" only while AppConfig.DEBUG is set.
 */
public class Logger {

	public static final String TAG = "inman";

	public static void info(String message) {
		if (AppConfig.DEBUG) {
			// valueOf turns a null message into the text "null", so it still logs.
			Log.i(TAG, String.valueOf(message));
		}
	}
}
