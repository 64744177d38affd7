/*
 * Stand-in for the Taobao TOP SDK (the Taobao sign-in service can't be had here): a sign-in that
 * did not complete.
 */
package com.taobao.top.android.auth;

public class AuthError {
}
