/*
 * Decides how HTTP traffic should leave the device on mobile data and shares the result through
 * static fields. initGprsConnection runs openGprsConnection on a GprsInitThread and keeps that
 * thread in initThread. waitForInit, which HttpRequester.execute calls first, blocks until that
 * thread finishes or a minute passes. openGprsConnection either asks the system for the mobile
 * internet feature or, when a network is already up, probes a web site and on failure requests the
 * wap feature with gprsUsingWap set. isWapNetwork separately reports whether the current
 * connection needs the system proxy.
 */
package com.unionpay.uppay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * 
 * GPRS链接器
 * 
 */
public final class GprsConnector {
    /**
     * Read by HttpRequester.execute to choose a fixed proxy; only openGprsConnection sets it.
     */
    public static boolean gprsUsingWap = false;

    /**
     * Holds the init thread while it runs; GprsInitThread clears it when it ends, so null means
     * there is nothing to wait for.
     */
    static Thread initThread = null;

    /** Wait for gprs initialization end */
    public static void waitForInit() {
        Log.d("uppay", "waitInitGprsFinished +++");
        if (null != initThread) {
            try {
                // If the thread is still running after 60 seconds the call returns anyway, and
                // requests proceed with whatever gprsUsingWap holds at that moment.
                initThread.join(60000);// Timeout for one minute
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.d("uppay", "waitInitGprsFinished ---");
    }

    // 判断wap代理是否需要用到
    public static boolean isWapNetwork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        boolean isWap = false;

        // No active network, Wi-Fi, USB networking or missing extra info all mean no proxy; the
        // type names are compared exactly, in upper case.
        if (activeNetInfo == null || "WIFI".equals(activeNetInfo.getTypeName()) ||
                "USBNET".equals(activeNetInfo.getTypeName()) || null == activeNetInfo.getExtraInfo()) {
            // 使用wifi等无需代理的情况
            isWap = false;
        }
        else if (activeNetInfo.getSubtypeName().toLowerCase().contains("cdma")) {
            // 特殊处理cdma网络
            if ((Proxy.getDefaultHost() != null) && (Proxy.getDefaultPort() != -1)) {
                isWap = true;
            }
        }
        else {
            // extraInfo有wap就是wap代理，其他情况使用http直连
            if (activeNetInfo.getExtraInfo().contains("wap")) {
                isWap = true;
            }
        }
        return isWap;
    }

    /**
     * Success means only that connect() completed within 30 seconds, using the same proxy choice
     * as isWapNetwork. The response is never read, and any exception, including a malformed URL,
     * gives false.
     */
    private static boolean canReachUrl(Context context, String url) {
        Log.d("uppay", "canGetHttpResponse +++");
        boolean isWap = isWapNetwork(context);

        try {
            URL url_http = null;
            url_http = new URL(url);
            HttpURLConnection conn_http = null;

            if (isWap) {
                // 设置conn_http
                java.net.Proxy.Type type = java.net.Proxy.Type.HTTP;
                String hostCMCC = Proxy.getDefaultHost();
                int portCMCC = Proxy.getDefaultPort();
                InetSocketAddress addrCMCC = new InetSocketAddress(hostCMCC, portCMCC);
                java.net.Proxy proxyCMCC = new java.net.Proxy(type, addrCMCC);
                conn_http = (HttpURLConnection) url_http.openConnection(proxyCMCC);
            }
            else {
                // 设置conn_http
                conn_http = (HttpURLConnection) url_http.openConnection();
            }

            conn_http.setConnectTimeout(30000);
            conn_http.setReadTimeout(30000);

            conn_http.connect();
        }
        catch (Exception e2) {
            e2.printStackTrace();
            Log.d("uppay", "canGetHttpResponse ---");
            return false;
        }
        Log.d("uppay", "canGetHttpResponse ---");
        return true;
    }

    /** Start initialization of gprs connection */
    public static void initGprsConnection(Context context) {
        Log.d("uppay", "initGprsConnection +++");

        Thread thread = new GprsInitThread(context);

        thread.start();

        initThread = thread;

        Log.d("uppay", "initGprsConnection ---");
    }

    /** Do open gprs connection */
    public static void openGprsConnection(Context context) {

        Log.d("uppay", "openGprsConnection +++");

        int result = 0;

        String error = null;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isAvailable()) {
            gprsUsingWap = false;

            result = connectivity.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "internet");

            // For these three codes the method returns at once, which skips the closing log and
            // leaves gprsUsingWap false.
            if (result == 1 || result == 0 || result == 5) {
                return;
            }
            else {

                switch (result) {
                    case 2:
                        error = "APN type not available!";
                        break;
                    case 3:
                        error = "APN request failed!";
                        break;
                    case 4:
                        error = "APN busy now!";
                        break;
                }

                // A code other than 2, 3 or 4 leaves error null, so the log shows null.
                Log.i("uppay", "Open GPRS connection error: " + error);
            }

        }
        else {

            if (!canReachUrl(context, "http://www.baidu.com")) {
                // The flag is set before the wap request and regardless of its result.
                gprsUsingWap = true;
                // try apn wap
                connectivity.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
            }
            else {
                gprsUsingWap = false;
            }
        }

        Log.d("uppay", "openGprsConnection ---");
    }

}
