package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.Paint;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayContext;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the UnionPay plugin's format helper (not in the checkout): the payment's context
 * from its host, amounts (the order gives them in fen, the screens show yuan), times and paints.
 */
public final class FormatUtil {

    private static Context appContext;

    private static int orderCount;

    /** The image cache of the payment shown in the context. */
    public final Drawables drawables;

    private FormatUtil(Drawables drawables) {
        this.drawables = drawables;
    }

    /** The host calls this once, so that tasks reach the application without a screen. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The payment hosted by the context, which is the plugin's PayActivity. */
    public static PayContext getPayContext(Context context) {
        return ((PayActivity) context).getPayContext();
    }

    public static PayContext getSession(Context context) {
        return getPayContext(context);
    }

    public static FormatUtil getInstance(Context context) {
        return new FormatUtil(getPayContext(context).sessionState);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Fen to yuan with two decimals ("1990" is "19.90"); null for no amount. */
    public static String formatAmount(String fen) {
        if (isEmpty(fen)) {
            return null;
        }
        return String.format(Locale.US, "%.2f", Long.parseLong(fen.trim()) / 100.0);
    }

    public static String toPlainAmount(String fen) {
        return formatAmount(fen);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** yyyyMMddHHmmss (as the order gives it) to yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(String time) {
        if (time == null || time.length() < 14) {
            return time;
        }
        return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
                + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** A new order number for one purchase attempt: the time and a counter. */
    public static synchronized String createOrderNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (++orderCount % 100);
    }

    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        return paint;
    }

    public static Paint getBackgroundPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        return paint;
    }
}
