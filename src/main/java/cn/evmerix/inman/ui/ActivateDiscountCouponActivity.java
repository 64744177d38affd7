/*
 * Screen for claiming a discount coupon with a card number and an optional password. The
 * editor-action and button listeners lead to submit, which uses the same activateCoupon request as
 * the cash coupon screen. On success it refreshes the coupon list, opens the discount coupon list,
 * returns RESULT_OK and closes. On failure it maps two known error codes to their own toasts.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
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
 * 激活优惠券页面
 */
public class ActivateDiscountCouponActivity extends BaseHeadActivity {

    private EditText cardSnInput;
    private EditText passwordInput;
    private Button claimButton;


    @Override
    public void onResume() {
        super.onResume();
        // Page and session analytics tracking, ended in onPause with the same page name.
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
        setContentView(R.layout.activity_activate_discount_coupon);
        cardSnInput = (EditText) findViewById(R.id.edtCardSn);
        passwordInput = (EditText) findViewById(R.id.edtPassword);
        claimButton = (Button) findViewById(R.id.btnActivity);
        setHeadButtonLeftWithDrawable("领取", new ActivateCouponCloseListener(this));
        passwordInput.setOnEditorActionListener(new ActivateCouponEditorListener(this));
        claimButton.setOnClickListener(new ActivateCouponClickListener(this));
    }

    /**
     * Only the card number is required; a password that is empty after trimming is still sent as
     * an empty string.
     */
    final void submit() {
        String cardSn = cardSnInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardSn)) {
            ToastUtils.showToast("卡号不能为空", mContext);
            return;
        }
        ApiRequests.activateCoupon(mContext, cardSn, password, new DiscountActivateCallback(mContext));
    }

    /**
     * Calls setShowInfo(false), and the toasts this screen shows come from its own onDo and
     * onFail.
     */
    class DiscountActivateCallback extends ApiCallback {
        public DiscountActivateCallback(Context context) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
            setShowInfo(false);
        }

        @Override
        public void onDo(JSONObject data) {
            super.onDo(data);
            ToastUtils.showToast("领取成功", mContext);
            CashCouponEvents.sendCashCouponListRefresh(mContext);
            // The discount coupon list is started before setResult and finish, so closing this
            // screen leaves that list on top, and the caller still receives RESULT_OK.
            Intent intent = new Intent(mContext, DiscountCouponActivity.class);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String message, int code) {
            super.onFail(message, code);
            // Codes 211 and 215 get fixed messages (wrong card number, card already claimed); any
            // other code shows the server's message unchanged.
            if (code == 211) {
                ToastUtils.showToast("卡号错误,请检查", mContext);
            } else if (code == 215) {
                ToastUtils.showToast("该卡号已被领取过", mContext);
            } else {
                ToastUtils.showToast(message, mContext);
            }
        }
    }

}
