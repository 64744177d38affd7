/*
 * Screen for activating a cash coupon from a card number and a password. onCreate binds the inputs
 * and attaches the back, editor-action and button listeners, and the last two lead to submit.
 * submit checks both fields and sends the activation request. On success the callback shows a
 * toast, sends a cash coupon list refresh event and closes the screen.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.e.CashCouponEvents;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 激活现金券
 */
public class ActivateCashCouponActivity extends BaseHeadActivity {

    private EditText cardSnInput;
    private EditText passwordInput;
    private Button activateButton;

    /**
     * Page and session analytics tracking starts here and ends in onPause under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("激活现金券");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("激活现金券");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_cash_coupon);
        cardSnInput = (EditText) findViewById(R.id.edtCardSn);
        passwordInput = (EditText) findViewById(R.id.edtPassword);
        activateButton = (Button) findViewById(R.id.btnActivity);
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_activate_cash_coupon),
                new ActivateCouponBackListener(this));
        passwordInput.setOnEditorActionListener(new ActivateCashCouponEditorListener(this));
        activateButton.setOnClickListener(new ActivateCashCouponButtonListener(this));
    }

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty. Each empty
     * field gets its own toast and stops the submit before any request is sent.
     */
    final void submit(){
        String cardSn = cardSnInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardSn)) {
            ToastUtils.showToast("现金券卡号不能为空", mContext);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("密码不能为空", mContext);
            return;
        }
        ApiRequests.activateCoupon(mContext, cardSn, password, new ActivateCallback(mContext));
    }

    /**
     * Inner class so that it can call the activity's getString and finish; it asks for a progress
     * dialog with the submitting message while the request runs.
     */
    class ActivateCallback extends ApiCallback {
        public ActivateCallback(Context context) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
        }

        @Override
        public void onDo(JSONObject data) {
            super.onDo(data);
            ToastUtils.showToast("激活成功",mContext);
            CashCouponEvents.sendCashCouponListRefresh(mContext);
            finish();
        }
    }
}
