package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social platforms (not served): the ones the app's share listener
 * names.
 */
public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, SMS
}
