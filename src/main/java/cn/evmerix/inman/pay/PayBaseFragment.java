/*
 * Routes payment outcomes to a PayCallback from two sources: broadcasts carrying the WeChat
 * success or fail actions, caught by an inner receiver registered when the fragment attaches, and
 * results that reach onActivityResult with a "pay_result" extra. setPayCallback must be called
 * before any result can arrive, because every branch calls listener without a null check. A
 * broadcast success ends with onOrderRefresh, while an activity-result success ends with
 * onOrderPaid.
 */
package cn.evmerix.inman.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.fragment.BaseHeadFragment;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

public class PayBaseFragment extends BaseHeadFragment {
    public PayCallback listener;
    private PayReceiver payResultReceiver;

    /**
     * onAttach always assigns a fresh receiver, so a value set before attaching is overwritten;
     * onDestroy unregisters whatever this field holds at that moment.
     */
    public void setPayResultReceiver(PayReceiver payResultReceiver) {
        this.payResultReceiver = payResultReceiver;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One receiver instance is registered under both filters, so the single unregisterReceiver
        // call in onDestroy removes both registrations.
        payResultReceiver = new PayReceiver();
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.wepay.success"));
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("cn.evmerix.inman.oriderunpaydetail.action.wepay.fail"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null)
            getActivity().unregisterReceiver(payResultReceiver);
    }

    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent carries one action, so at most one of these two independent checks can
            // match.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode fragment" + requestCode);
        Logger.info("resultCode fragment" + resultCode);

        // Results without the extra, such as other requests started from this fragment, are
        // ignored; requestCode and resultCode are only logged, never used for routing.
        if (data == null || !data.hasExtra("pay_result")) {
            return;
        }

        String payResult = data.getExtras().getString("pay_result");
        // Matching ignores case, so "SUCCESS" counts; any other value, for example "pending",
        // reaches no callback.
        if (payResult.equalsIgnoreCase("success")) {
            listener.onPaySuccess();
            listener.onOrderPaid();
        } else if (payResult.equalsIgnoreCase("fail")) {
            ToastUtils.showToast(getActivity().getString(R.string.pay_fail), getActivity());
            listener.onPayFailed();
        } else if (payResult.equalsIgnoreCase("cancel")) {
            ToastUtils.showToast(getActivity().getString(R.string.pay_cancel), getActivity());
            listener.onPayFailed();
        }
    }

    public void setPayCallback(PayCallback listener) {
        this.listener = listener;
    }
}
