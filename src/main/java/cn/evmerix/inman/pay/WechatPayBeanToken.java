/*
 * Subclassing TypeToken fixes WechatPayBean as the type argument that getType returns to Gson
 * inside WechatOrderCallback.
 */
package cn.evmerix.inman.pay;

import cn.evmerix.inman.bean.WechatPayBean;

class WechatPayBeanToken extends com.google.gson.reflect.TypeToken<WechatPayBean> {

    final PayManager.WechatOrderCallback callback;

    WechatPayBeanToken(PayManager.WechatOrderCallback callback) {
        super();

        this.callback = callback;
    }
}
