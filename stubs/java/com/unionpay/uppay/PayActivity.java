package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.cardbind.CardPayPage;
import com.unionpay.plugin.PayPluginLauncher;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.model.TransactionData;
import com.unionpay.uppay.network.HttpRequester;
import com.unionpay.uppay.ui.BindCardView;
import com.unionpay.uppay.ui.LoadingView;
import com.unionpay.uppay.ui.PayDetailView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.PayConfig;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.QuickPayNetwork;

/**
 * Stand-in for the UnionPay plugin's host screen (not in the checkout). Started by the app with
 * the trade number as "paydata", it hands the request to the plugin's launcher, which starts the
 * in-app PayActivityEx (or a separately installed pay app) with "tn", and passes its result back.
 * Started with "tn", it hosts one payment: it builds the payment's context and fetches the order
 * for the trade number from the payment network, then shows the plugin's screens from its
 * LoadingView on, or its quick-pay pages (mpay.cardbind) from CardPayPage on when the payment
 * network offers quick pay for the order's payer. Once InitCardEngineTask has shown the order
 * summary, paying from an SD card (sdCardPay) asks the card's PIN, pays through the card and lists
 * its cards. The screens register the Back action; finishPay and exitPayment answer the app with
 * "pay_result": "success", "fail" or "cancel".
 */
public class PayActivity extends Activity {

    private PayContext payContext;

    private Runnable backAction;

    private View content;

    /** The payment network's quick-pay conversation, when it offers quick pay for the order. */
    public QuickPayNetwork quickPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        payContext = new PayContext();
        payContext.config.requestId = intent.getIntExtra("reqOriginalId", 2);
        payContext.tencentWid = intent.getStringExtra("tencentWID");
        payContext.tencentUid = intent.getStringExtra("tencentUID");
        final String tn = intent.getStringExtra("tn");
        if (tn == null) {
            PayPluginLauncher.launch(this, payContext);
            return;
        }
        Dimens.init(this);
        ScreenDimens.init(this);
        HttpRequester.setAppContext(this);
        FormatUtil.setAppContext(this);
        final boolean testMode = "01".equals(intent.getStringExtra("ex_mode"));
        new Thread(new Runnable() {
            public void run() {
                TransactionData order;
                QuickPayNetwork offer = null;
                try {
                    order = PayEngine.requestOrder(tn, testMode);
                    offer = QuickPayNetwork.offer(tn);
                } catch (Exception e) {
                    order = new TransactionData();
                }
                final TransactionData transaction = order;
                final QuickPayNetwork quickPayOffer = offer;
                runOnUiThread(new Runnable() {
                    public void run() {
                        payContext.transaction = transaction;
                        quickPay = quickPayOffer;
                        if (quickPay != null) {
                            new CardPayPage(PayActivity.this).show();
                            return;
                        }
                        setContentView(new LoadingView(PayActivity.this));
                    }
                });
            }
        }).start();
    }

    /** The plugin's pay screen answered the request the launcher made: hand its answer on. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /** The plugin's dialogs wait while the screen is not in front, and show once it is. */
    @Override
    protected void onResume() {
        super.onResume();
        MessageDialog.allowShow = true;
        MessageDialog.showIfNeeded();
    }

    @Override
    protected void onPause() {
        MessageDialog.allowShow = false;
        super.onPause();
    }

    public PayContext getPayContext() {
        return payContext;
    }

    @Override
    public void setContentView(View view) {
        if (view instanceof PayDetailView) {
            PayConfig config = payContext.config;
            config.needPassword = config.remoteMode = config.cardListMode = config.cardPayMode = config.sdCardPay;
        }
        backAction = null;
        content = view;
        payContext.statusHolder.onShown(view);
        super.setContentView(view);
    }

    /** Hands the result ("success", "fail" or "cancel") back to the caller and closes. */
    public void finishPay(String result) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }

    /** Leaves the payment: paid once the purchase went through (its bind-card offer shows), else cancelled. */
    public void exitPayment() {
        finishPay(content instanceof BindCardView ? "success" : "cancel");
    }

    public void openUrl(String url) {
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void reset() {
        payContext.reset();
    }

    /** The screens register their Back action under these names. */
    public void setBackAction(Runnable action) {
        backAction = action;
    }

    public void setBackListener(Runnable action) {
        setBackAction(action);
    }

    public void setCancelAction(Runnable action) {
        setBackAction(action);
    }

    public void setLoader(Runnable action) {
        setBackAction(action);
    }

    public void registerViewHandler(Runnable action) {
        setBackAction(action);
    }

    public void setPageCallback(Runnable action) {
        setBackAction(action);
    }

    public void postAction(Runnable action) {
        setBackAction(action);
    }

    @Override
    public void onBackPressed() {
        if (backAction != null) {
            backAction.run();
        } else {
            exitPayment();
        }
    }
}
