package com.unionpay.mpay.cardbind;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.ParamUtils;
import com.unionpay.pay.response.ResponseParser;
import com.unionpay.ui.widget.TitleRow;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.InfoItemView;
import com.unionpay.views.input.InputFormView;
import com.unionpay.views.input.ProgressCallback;
import com.unionpay.views.input.ValidationResult;

import org.json.JSONObject;

/**
 * Stand-in for the quick-pay pages that the pages show and the checkout lacks: 5 takes the SMS code
 * the network sent for a payment (with resend), pays and polls the result; 8 shows the paid result
 * and answers the app "success"; 12 logs in by the network's login rules (phone and SMS code) and
 * goes on to the user's cards (13).
 */
final class FormPage extends BaseCardView implements ProgressCallback {

    private InputFormView form;

    private Button button;

    /** The pending request: 1 login, 2 SMS, 3 pay, 4 status query. */
    private int step;

    private int polls;

    FormPage(Context context, int page) {
        super(context);
        pageId = page;
        setPageTitle(payData.title);
    }

    @Override
    protected void addMessageView() {
        String text = pageId == 5 ? payData.verifyCodeInfo : pageId == 8 ? payData.successInfo : Strings.instance.loginTip;
        topLayout.addView(new InfoItemView(context, 16, 0xFF333333, text), new LayoutParams(-1, -2));
    }

    @Override
    protected void buildLayout() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (pageId != 8) {
            form = new InputFormView(context, pageId == 5 ? payData.inputFields : payData.loginRules,
                    requester.getSession(), this);
            column.addView(form);
        }
        button = new Button(context);
        button.setText(pageId == 8 ? Strings.instance.doneButtonText
                : pageId == 5 ? Strings.instance.payButtonText : Strings.instance.loginButtonText);
        button.setBackgroundDrawable(drawables.getDrawable(2009));
        button.setEnabled(form == null || form.isComplete());
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
        column.addView(button, new LinearLayout.LayoutParams(-1, ScreenDimens.rowHeight));
        if (pageId == 12 && payData.registerUrl != null) {
            TitleRow register = TitleRow.create(context, drawables.getDrawable(1012), drawables.getDrawable(1001));
            register.setTitleText(Strings.instance.registerText);
            register.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    openWebPage(Strings.instance.registerText, payData.registerUrl);
                }
            });
            column.addView(register);
        }
        contentLayout.addView(column, new LayoutParams(-1, -2));
    }

    private void submit() {
        if (pageId == 8) {
            ((PayActivity) context).finishPay("success");
            return;
        }
        ValidationResult result = form.validate();
        if (!result.isValid()) {
            showError(result.content);
            return;
        }
        idle = false;
        progress.showProgressMessage(Strings.instance.loadingText);
        if (pageId == 12) {
            step = 1;
            network.sendRequest("login", result.content);
        } else {
            step = 3;
            requester.requestPay(payData.payCommand, "1", "yes", result.content);
        }
    }

    @Override
    public void onBack() {
        if (pageId == 8) {
            submit();
        } else {
            super.onBack();
        }
    }

    /** The SMS button: the code is sent for the other fields' values. */
    @Override
    public void onVerifyResult(ValidationResult result) {
        if (!result.isValid()) {
            showError(result.content);
            return;
        }
        idle = false;
        progress.showProgressMessage(Strings.instance.loadingText);
        step = 2;
        requester.sendCommand("sms", result.content);
    }

    @Override
    public void setButtonEnabled(boolean incomplete) {
        button.setEnabled(!incomplete);
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onResult(JSONObject reply) {
        int code = reply.optInt("resp_code", 0);
        switch (step) {
        case 1:
            dismissProgress();
            code = ResponseParser.parseUserResponse(payData, reply);
            if (code != 0) {
                handleError(code);
            } else {
                showPage(13);
            }
            break;
        case 2:
            dismissProgress();
            if (code != 0) {
                handleError(code);
            } else {
                form.onSmsSent();
            }
            break;
        case 3:
            payData.queryParams = ParamUtils.fromJson(reply.toString());
            if (payData.queryParams == null) {
                dismissProgress();
                showErrorCode(code == 0 ? 2 : code);
            } else {
                polls = 5;
                query();
            }
            break;
        case 4:
            String status = JsonUtils.getString(reply, "status");
            if ("01".equals(status) && polls > 0) {
                query();
                break;
            }
            dismissProgress();
            step = 0;
            if ("00".equals(status)) {
                payData.payResult = JsonUtils.getJson(reply, "result");
                payData.successInfo = JsonUtils.getString(reply, "succ_info");
                switchPage(8);
            } else if ("03".equals(status)) {
                showError(JsonUtils.getString(reply, "fail_msg"));
            } else {
                showErrorCode(19);
            }
            break;
        default:
            break;
        }
    }

    private void query() {
        step = 4;
        polls--;
        requester.requestQuery("query", payData.queryParams, 3);
    }
}
