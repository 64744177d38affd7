/*
 * Stand-in for the push SDK's logger (the SDK itself can't be had). The decompiled calls carry
 * no text (it was stripped), so there is nothing to write: each level does nothing.
 */
package cn.jpush.android.util;

public class Logger {

    public static void debug() {
    }

    public static void info() {
    }

    public static void verbose() {
    }

    public static void warn() {
    }

    public static void warnException() {
    }

    public static void error() {
    }

    public static void errorException() {
    }
}
