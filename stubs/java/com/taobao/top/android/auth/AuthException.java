/*
 * Stand-in for the Taobao TOP SDK (the Taobao sign-in service can't be had here): a failure while
 * signing in.
 */
package com.taobao.top.android.auth;

public class AuthException extends Exception {
}
