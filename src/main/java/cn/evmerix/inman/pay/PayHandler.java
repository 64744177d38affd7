/*
 * Handler that turns the raw Alipay result string, posted by PayRunnable, into PayCallback calls
 * on the owning PayManager's listener. It is created in PayManager's field initializer, so it runs
 * on the thread that built the manager.
 */
package cn.evmerix.inman.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.evmerix.inman.sign.PayResult;
import cn.evmerix.inman.util.ToastUtils;

class PayHandler extends Handler {

    final PayManager helper;

    PayHandler(PayManager helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 carries the Alipay result string; what 2 just toasts msg.obj.
        switch (msg.what) {
            case 1: { // 支付宝支付结果
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    helper.listener.onPaySuccess();
                    helper.listener.onPayConfirmed();
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(helper.appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        helper.listener.onPayFailed();

                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showToast("", helper.appContext);
                        // Every other status, including a null one, is treated as failure.
                        helper.listener.onPayFailed();
                    }
                }
                break;
            }
            case 2: {
                Toast.makeText(helper.appContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
