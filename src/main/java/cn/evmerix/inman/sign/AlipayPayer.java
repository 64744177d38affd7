package cn.evmerix.inman.sign;

import android.app.Activity;
import android.content.Context;

import cn.evmerix.inman.pay.PayCallback;
import cn.evmerix.inman.util.ToastUtils;

/**
 * Checks, before an order is paid with Alipay, that the payment can be started: the Alipay
 * payment task runs on the paying screen, so the payer must be made from an Activity. prepare()
 * makes the check and tells the user when it fails; isReady() gives its result.
 */
public class AlipayPayer {
    private final Context context;
    private final PayCallback callback;
    private boolean ready;

    public AlipayPayer(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void prepare() {
        // Both an Activity and a callback are needed; an application or service context fails even
        // with a callback.
        ready = context instanceof Activity && callback != null;
        // With a null context there is nowhere to show the message, so the check fails without
        // one.
        if (!ready && context != null) {
            ToastUtils.showToast("无法启动支付宝支付", context);
        }
    }

    public boolean isReady() {
        // False until prepare() has run.
        return ready;
    }
}
