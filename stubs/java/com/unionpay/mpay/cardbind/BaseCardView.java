package com.unionpay.mpay.cardbind;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.mpay.a.ScreenDimens;
import com.unionpay.mpay.c.DrawableCache;
import com.unionpay.mpay.res.Strings;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.PayData;
import com.unionpay.uppay.dialog.InfoItemView;
import com.unionpay.uppay.dialog.MessageDialog;
import com.unionpay.uppay.util.QuickPayNetwork;

import org.json.JSONObject;

/**
 * Stand-in for the base of the quick-pay pages (not in the checkout). A page shows the page data
 * (PayData) of the host's quick-pay conversation with the payment network: a title, a top strip
 * (message or tip) and what the page builds. Its requests go to that network (network and
 * requester), whose replies arrive in onResult (onResponse). showPage(n) puts page n in front:
 * 2 CardPayPage, 13 CardBindView, 5 (SMS code), 8 (result) and 12 (login) a FormPage, and 6 opens
 * the bank's page. Back returns to the page before; from the first it leaves the payment.
 */
public abstract class BaseCardView extends RelativeLayout {

    Context context;

    PayData payData;

    DrawableCache drawables;

    RelativeLayout contentLayout, topLayout, headerLayout;

    int pageId, pageType;

    boolean idle = true, inputEnabled = true;

    /** The plugin's dialog shows the progress, alerts and errors. */
    MessageDialog dialog, progress;

    QuickPayNetwork network, requester;

    /** Built for a new card (the user chose manual input), whatever cards are bound. */
    private final boolean newCardPage;

    private final TextView titleView;

    private BaseCardView previous;

    BaseCardView(Context context) {
        super(context);
        this.context = context;
        drawables = DrawableCache.getInstance(context);
        network = requester = ((PayActivity) context).quickPay;
        payData = network.data;
        newCardPage = payData.manualInput;
        dialog = progress = new MessageDialog(context);
        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(20);
        titleView.setGravity(17);
        titleView.setTextColor(-1);
        titleView.setBackgroundColor(0xFF158A98);
        addView(titleView, new LayoutParams(-1, ScreenDimens.titleHeight));
    }

    /** Style 1 has the tip strip, others the message strip, above the content. */
    protected final void initLayout(int style) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        topLayout = new RelativeLayout(context);
        headerLayout = new RelativeLayout(context);
        contentLayout = new RelativeLayout(context);
        column.addView(topLayout);
        column.addView(headerLayout);
        column.addView(contentLayout);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        LayoutParams params = new LayoutParams(-1, -1);
        params.addRule(BELOW, titleView.getId());
        addView(scroll, params);
        if (style == 1) {
            addTipView();
        } else {
            addMessageView();
        }
        buildLayout();
        buildContent();
    }

    public final void setPageTitle(String title) {
        titleView.setText(title);
    }

    /** Puts this page in front of the host, Back going to this page's own back handling. */
    public final void show() {
        if (contentLayout == null) {
            initLayout(0);
        }
        PayActivity host = (PayActivity) context;
        host.setContentView(this);
        host.setBackAction(new Runnable() {
            public void run() {
                if (idle || !handleBack(Strings.instance.cancelledText)) {
                    onBack();
                }
            }
        });
        network.page = this;
    }

    public final void showPage(int page) {
        if (page == 6) {
            openWebPage(payData.title, payData.redirectUrl);
            return;
        }
        BaseCardView next = page == 2 ? new CardPayPage(context) : page == 13 ? new CardBindView(context)
                : new FormPage(context, page);
        next.previous = this;
        next.show();
        next.onResume();
    }

    public final void switchPage(int page) {
        showPage(page);
    }

    public final void dismissProgress() {
        idle = inputEnabled = true;
        progress.dismiss();
    }

    public final void showError(String message) {
        idle = inputEnabled = true;
        dialog.showMessage(message);
        dialog.setConfirmListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public final void showErrorCode(int code) {
        showError(Strings.instance.errorText(code));
    }

    public final void handleError(int code) {
        showErrorCode(code);
    }

    /** A row of the page data's header items: "label：value". */
    public final InfoItemView createItemView(JSONObject item) {
        return item == null ? null : new InfoItemView(context, item.optString("label") + "：" + item.optString("value"));
    }

    public final boolean isNewCardMode() {
        return newCardPage || !payData.useBoundCard;
    }

    public final boolean isProcessing() {
        return !idle;
    }

    public final void openWebPage(String title, String url) {
        ((PayActivity) context).openUrl(url);
    }

    public final void showLinkPage(String title, String url) {
        openWebPage(title, url);
    }

    /** Asks with the page data's return text before going back. */
    public final void confirmReturn() {
        dialog.showDialogWithDefaults(payData.returnInfo, true);
        dialog.setConfirmListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                doReturn();
            }
        });
        dialog.setCancelListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public final void doReturn() {
        if (previous == null) {
            ((PayActivity) context).exitPayment();
        } else {
            previous.show();
            previous.onResume();
        }
    }

    public void onBack() {
        doReturn();
    }

    /** The page is in front again. */
    public void onResume() {
        idle = inputEnabled = true;
    }

    protected void addMessageView() {
    }

    protected void addTipView() {
    }

    protected void buildLayout() {
    }

    protected void buildContent() {
    }

    /** A Back while a request runs; true when the page took it. */
    protected boolean handleBack(String message) {
        return false;
    }

    /** A reply of the payment network to this page's request. */
    public void onResult(JSONObject reply) {
        onResponse(reply);
    }

    public void onResponse(JSONObject reply) {
    }
}
