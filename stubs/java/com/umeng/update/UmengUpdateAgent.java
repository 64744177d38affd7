package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update agent (not served, and there is no update service here). Every
 * check answers "no update" (status 1) to the registered listener on the main thread.
 */
public class UmengUpdateAgent {

    static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
                }
            }
        });
    }

    /** Nothing to show: the stand-in never reports a new version. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
