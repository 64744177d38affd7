package cn.evmerix.inman.pay;

import cn.evmerix.inman.bean.WechatPayBean;

class WechatPayBeanToken extends com.a.b.c.a_2<WechatPayBean> {

    final PayManager.WechatOrderCallback callback;

    WechatPayBeanToken(PayManager.WechatOrderCallback callback) {
        super();

        this.callback = callback;
    }
}
