/*
 * Activity counterpart of PayBaseFragment: it registers the same WeChat success/fail receiver in
 * onCreate, removes it in onDestroy, and maps a "pay_result" extra from onActivityResult onto the
 * PayCallback set with setPayCallback. The listener must be set before results arrive, as no
 * branch checks it for null. Unlike the fragment, the toasts here take the string resource id
 * directly.
 */
package cn.evmerix.inman.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

public class PayBaseHeadActivity extends BaseHeadActivity {
    public PayCallback listener;
    private PayReceiver payResultReceiver;

    public PayCallback getListener() {
        return listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with the unregister in onDestroy, so the receiver lives
        // for the whole activity lifetime; the same instance covers both actions.
        payResultReceiver = new PayReceiver();
        registerReceiver(payResultReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.wepay.success"));
        registerReceiver(payResultReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.wepay.fail"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null)
            unregisterReceiver(payResultReceiver);
    }

    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.evmerix.inman.oriderunpaydetail.action.wepay.success".equals(intent.getAction())) {
                listener.onPaySuccess();
                listener.onOrderRefresh();
            }
            if ("cn.evmerix.inman.oriderunpaydetail.action.wepay.fail".equals(intent.getAction())) {
                listener.onPayFailed();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("arg0:" + requestCode);
        Logger.info("arg1:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The extra decides the outcome; the request and result codes are logged only, so any
        // result lacking "pay_result" is ignored.
        if (data == null || !data.hasExtra("pay_result")) {
            return;
        }

        String payResult = data.getExtras().getString("pay_result");
        // "success" reports onPaySuccess then onOrderPaid; "fail" and "cancel" both toast and end
        // in onPayFailed; other values trigger nothing.
        if (payResult.equalsIgnoreCase("success")) {
            listener.onPaySuccess();
            listener.onOrderPaid();
        } else if (payResult.equalsIgnoreCase("fail")) {
            ToastUtils.showToast(R.string.pay_fail, this);
            listener.onPayFailed();
        } else if (payResult.equalsIgnoreCase("cancel")) {
            ToastUtils.showToast(R.string.pay_cancel, this);
            listener.onPayFailed();
        }
    }

    public void setPayCallback(PayCallback listener) {
        this.listener = listener;
    }
}
