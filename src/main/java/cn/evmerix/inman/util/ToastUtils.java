/*
 * Shows short toasts through one shared Toast. The first call creates it and later calls replace
 * its text and duration, so a new message replaces the visible one instead of queueing.
 */
package cn.evmerix.inman.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类
 *
 * @Description: Toast
 */
public class ToastUtils {
    /**
     * Keeps the Context from the first call for the rest of the process.
     */
    public static Toast toast;

    public static void showToast(int message, Context activity) {
        if (toast == null) {
            toast = Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT);
        } else {
            toast.setText(activity.getString(message));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(String message, Context activity) {
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
