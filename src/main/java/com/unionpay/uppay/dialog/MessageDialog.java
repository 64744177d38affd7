/*
 * Shows modal message dialogs in several layouts: a message with an OK button, a message with
 * confirm and cancel buttons, a spinner with a message, and two prefixed message forms. Each show
 * method builds a fresh DialogContainer and adds views linked through fixed view ids: 10009 for
 * the message block that the button row is placed against, and 10010 for the confirm button. Each
 * then ends in present, which sets the content and calls show. Showing is gated by the static
 * allowShow flag: while it is false the dialog is parked in the static current field, showIfNeeded
 * shows it later, and dismiss clears it. Button listeners must be set after the show call that
 * created the buttons.
 */
package com.unionpay.uppay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.Strings;

public final class MessageDialog extends Dialog {
    /**
     * Dialog waiting to be shown; it is static, so one slot is shared by all instances and the
     * last dialog deferred wins.
     */
    static MessageDialog current = null;
    /**
     * While false, show() and DialogContainer.onAttachedToWindow park the dialog in current
     * instead of displaying it.
     */
    public static boolean allowShow = false;
    /**
     * Button text size, computed once when the class loads by DisplayUtil.scaleTextSize(18) in the
     * static block.
     */
    private static final int textSize;
    /**
     * Null until a show method builds them; the listener setters ignore calls made before that.
     */
    private Button confirmButton = null, cancelButton = null;
    private Context context = null;

    /**
     * The context must be an Activity: it is cast here to set the owner activity, and showDialog
     * casts it again to read the orientation. Touching outside does not cancel the dialog.
     */
    public MessageDialog(Context context) {
        super(context);
        this.context = null;
        this.setOwnerActivity((Activity)context);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        this.requestWindowFeature(1);
    }

    /**
     * Shows the parked dialog through show(), which checks allowShow again, so calling this while
     * the flag is still false just parks the same dialog again; current stays set until dismiss.
     */
    public static void showIfNeeded() {
        Log.d("uppay", " showDialogIfNeed +++");
        if(current != null) {
            Log.d("uppay", " has Dialog showing");
            current.show();
        }

        Log.d("uppay", " showDialogIfNeed ---");
    }

    /**
     * Final step of every show method: lays the content out at the screen width less four medium
     * paddings, with wrapped height (e.g. 720 - 4 × 12 = 672). It sets the window background again
     * after DialogContainer set one, then calls the gated show().
     */
    private void present(final RelativeLayout content) {
        new RelativeLayout.LayoutParams(-1, -2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.screenWidth - 4 * Dimens.paddingMedium, -2);
        this.getWindow().setBackgroundDrawable(this.getContext().getResources().getDrawable(17301504));
        this.setContentView(content, params);
        this.show();
    }

    /**
     * A new container per call, so each show method replaces the whole content view; the container
     * also keeps this dialog as its owner for the allowShow check on attach.
     */
    private RelativeLayout createContainer() {
        return new DialogContainer(this, this.context);
    }

    /**
     * Adds a row holding a single confirm button and positions the row against id 10009, so
     * callers must first add a view with that id to the container, as showMessage,
     * showTwoLineMessage and showLabeledMessage do. The button gets id 10010, the primary drawable
     * and text color, and the OK text.
     */
    private void addConfirmButton(RelativeLayout container) {
        RelativeLayout buttonRow = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-1, -2);
        rowParams.addRule(3, 10009);
        rowParams.addRule(14, -1);
        rowParams.bottomMargin = Dimens.paddingMedium;
        rowParams.leftMargin = Dimens.paddingMedium;
        rowParams.rightMargin = Dimens.paddingMedium;
        buttonRow.setLayoutParams(rowParams);
        container.addView(buttonRow);
        // Sized from screenWidth, which DialogContainer also uses as the dialog width, less
        // four medium paddings.
        int buttonWidth = Dimens.screenWidth - 4 * Dimens.paddingMedium;
        StateListDrawable background = Drawables.createStateList(this.context, Drawables.primaryButton);
        this.confirmButton = new Button(this.context);
        this.confirmButton.setText(Strings.okText);
        this.confirmButton.setBackgroundDrawable(background);
        this.confirmButton.setTextSize((float)MessageDialog.textSize);
        this.confirmButton.setTextColor(Strings.primaryTextColor);
        this.confirmButton.setId(10010);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.inputHeight);
        buttonParams.addRule(13, -1);
        buttonParams.topMargin = Dimens.paddingMedium;
        buttonParams.bottomMargin = Dimens.paddingMedium;
        buttonRow.addView(this.confirmButton, buttonParams);
    }

    /**
     * Only reaches the button built by the latest show method, and does nothing if called before
     * one.
     */
    public final void setConfirmListener(final View.OnClickListener listener) {
        if(this.confirmButton != null) {
            this.confirmButton.setOnClickListener(listener);
        }

    }

    /**
     * The message block gets id 10009 and side margins 5 smaller than
     * Strings.messageMarginHorizontal; the confirm row is placed against it.
     */
    public final void showMessage(final String message) {
        RelativeLayout container = this.createContainer();
        InfoItemView messageView = new InfoItemView(this.context, Strings.messageTextSize, Strings.messageTextColor, message);
        messageView.setId(10009);
        messageView.setGravity(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(14, -1);
        params.leftMargin = Strings.messageMarginHorizontal - 5;
        params.rightMargin = Strings.messageMarginHorizontal - 5;
        params.topMargin = Strings.messageMarginTop;
        params.bottomMargin = Strings.messageMarginBottom;
        container.addView(messageView, params);
        this.addConfirmButton(container);
        this.present(container);
    }

    /**
     * Builds the two-button variant: a message block with id 10009, then a row placed against it
     * holding a confirm button (id 10010) and a cancel button of equal width. highlightConfirm
     * picks which button gets the primary look.
     */
    public final void showDialog(final String message, final String confirmText, final String cancelText, final boolean highlightConfirm) {
        RelativeLayout container = this.createContainer();
        InfoItemView messageView = new InfoItemView(this.context, Strings.messageTextSize, Strings.messageTextColor, message);
        messageView.setId(10009);
        messageView.setGravity(1);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-1, -2);
        messageParams.addRule(14, -1);
        messageParams.topMargin = Dimens.paddingLarge;
        messageParams.setMargins(Strings.messageMarginHorizontal, Strings.messageMarginTop, Strings.messageMarginHorizontal, Strings.messageMarginBottom);
        container.addView(messageView, messageParams);
        RelativeLayout buttonRow = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-1, -2);
        rowParams.addRule(3, 10009);
        rowParams.addRule(14, -1);
        rowParams.bottomMargin = Dimens.paddingMedium;
        rowParams.leftMargin = Dimens.paddingMedium;
        rowParams.rightMargin = Dimens.paddingMedium;
        container.addView(buttonRow, rowParams);
        StateListDrawable primaryDrawable = Drawables.createStateList(this.context, Drawables.primaryButton);
        StateListDrawable secondaryDrawable = Drawables.createStateList(this.context, Drawables.secondaryButton);
        StateListDrawable confirmDrawable;
        StateListDrawable cancelDrawable;
        int confirmColor;
        int cancelColor;
        // True gives confirm the primary drawable and text color and cancel the secondary pair;
        // false swaps them, so exactly one button is emphasised.
        if(highlightConfirm) {
            confirmDrawable = primaryDrawable;
            confirmColor = Strings.primaryTextColor;
            cancelDrawable = secondaryDrawable;
            cancelColor = Strings.secondaryTextColor;
        } else {
            confirmDrawable = secondaryDrawable;
            confirmColor = Strings.secondaryTextColor;
            cancelDrawable = primaryDrawable;
            cancelColor = Strings.primaryTextColor;
        }

        // landscape uses the other screen dimension; two buttons share the row
        int buttonWidth = ((((Activity) this.context).getResources()
                                              .getConfiguration().orientation == 2?Dimens.screenHeight:Dimens.screenWidth) - 7 * Dimens.paddingMedium) / 2;
        Log.e("fuck", "btnW=" + buttonWidth + ", screenW=" + Dimens.screenWidth + ", margin_unit=" + Dimens.paddingMedium);
        // Example: in portrait with screenWidth 720 and paddingMedium 12, each button gets (720 -
        // 84) / 2 = 318.
        this.confirmButton = new Button(this.context);
        this.confirmButton.setText(confirmText);
        this.confirmButton.setBackgroundDrawable(confirmDrawable);
        this.confirmButton.setTextSize((float)MessageDialog.textSize);
        this.confirmButton.setTextColor(confirmColor);
        this.confirmButton.setId(10010);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.inputHeight);
        confirmParams.addRule(15, -1);
        confirmParams.addRule(9, -1);
        confirmParams.topMargin = Dimens.paddingLarge;
        confirmParams.bottomMargin = Dimens.paddingLarge;
        buttonRow.addView(this.confirmButton, confirmParams);
        // Only showDialog creates a cancel button, so setCancelListener has an effect only after
        // this method; this button gets no id.
        this.cancelButton = new Button(this.context);
        this.cancelButton.setText(cancelText);
        this.cancelButton.setBackgroundDrawable(cancelDrawable);
        this.cancelButton.setTextSize((float)MessageDialog.textSize);
        this.cancelButton.setTextColor(cancelColor);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.inputHeight);
        cancelParams.addRule(11, -1);
        cancelParams.addRule(15, -1);
        cancelParams.topMargin = Dimens.paddingLarge;
        cancelParams.leftMargin = Dimens.paddingMedium;
        cancelParams.bottomMargin = Dimens.paddingLarge;
        buttonRow.addView(this.cancelButton, cancelParams);
        this.present(container);
    }

    /**
     * Same as showDialog with the standard OK and cancel labels from Strings.
     */
    public final void showDialogWithDefaults(final String message, final boolean highlightConfirm) {
        this.showDialog(message, Strings.okText, Strings.cancelText, highlightConfirm);
    }

    public final void setCancelListener(final View.OnClickListener listener) {
        if(this.cancelButton != null) {
            this.cancelButton.setOnClickListener(listener);
        }

    }

    /**
     * Spinner-plus-message dialog with no buttons, so nothing inside it closes the dialog; outside
     * touches don't cancel it and key code 4 is consumed. The spinner gets id 10047 and the
     * message is positioned against it, and the spinner's left margin is twice the message's.
     */
    public final void showProgressMessage(final String message) {
        RelativeLayout container = this.createContainer();
        RelativeLayout row = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-1, -2);
        rowParams.addRule(14, -1);
        rowParams.addRule(15, -1);
        rowParams.setMargins(0, Strings.messageMarginTop, 0, Strings.messageMarginTop);
        container.addView(row, rowParams);
        ProgressBar progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleSmallInverse);
        progressBar.setId(10047);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-2, -2);
        barParams.addRule(9, -1);
        barParams.addRule(15, -1);
        // Here the margins go through DisplayUtil.toPixels, whereas showMessage and showDialog use
        // the Strings margins as given.
        barParams.leftMargin = DisplayUtil.toPixels(2 * Strings.messageMarginHorizontal);
        row.addView(progressBar, barParams);
        InfoItemView messageView = new InfoItemView(this.context, Strings.messageTextSize, Strings.messageTextColor, message);
        messageView.setId(10009);
        messageView.setGravity(1);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-2, -2);
        messageParams.addRule(15, -1);
        messageParams.addRule(1, 10047);
        messageParams.leftMargin = DisplayUtil.toPixels(Strings.messageMarginHorizontal);
        row.addView(messageView, messageParams);
        this.present(container);
    }

    /**
     * Builds a first line of Strings.headerPrefix followed by the message, placed against id 10011
     * with a gap of 5, and a footer placed against that line's id 10048. Both are wrapped in a
     * block with id 10009, so addConfirmButton can anchor its row to it.
     */
    public final void showTwoLineMessage(final String message) {
        RelativeLayout container = this.createContainer();
        final int size = Strings.messageTextSize;
        RelativeLayout outer = new RelativeLayout(this.context);
        RelativeLayout column = new RelativeLayout(this.context);
        RelativeLayout firstLine = new RelativeLayout(this.context);
        firstLine.setId(10048);
        InfoItemView prefixView = new InfoItemView(this.context, size, -1, Strings.headerPrefix);
        prefixView.setId(10011);
        firstLine.addView(prefixView, new RelativeLayout.LayoutParams(-2, -2));
        InfoItemView messageView = new InfoItemView(this.context, size, -1, message);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-2, -2);
        messageParams.addRule(1, 10011);
        messageParams.leftMargin = 5;
        firstLine.addView(messageView, messageParams);
        RelativeLayout.LayoutParams firstLineParams = new RelativeLayout.LayoutParams(-2, -2);
        firstLineParams.addRule(14, -1);
        column.addView(firstLine, firstLineParams);
        InfoItemView footerView = new InfoItemView(this.context, size, -1, Strings.footerText);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-2, -2);
        footerParams.addRule(14, -1);
        footerParams.addRule(3, 10048);
        column.addView(footerView, footerParams);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(-2, -2);
        columnParams.topMargin = Strings.messageMarginTop;
        columnParams.bottomMargin = Strings.messageMarginBottom;
        columnParams.addRule(14, -1);
        columnParams.addRule(13, -1);
        outer.addView(column, columnParams);
        outer.setId(10009);
        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(-2, -2);
        outerParams.addRule(14, -1);
        container.addView(outer, outerParams);
        this.addConfirmButton(container);
        this.present(container);
    }

    /**
     * Lays out Strings.labelPrefix, the message and Strings.labelSuffix on one line, chained
     * through ids 10011 and 10012; the surrounding block takes id 10009 for the confirm row.
     */
    public final void showLabeledMessage(final String message) {
        RelativeLayout container = this.createContainer();
        RelativeLayout outer = new RelativeLayout(this.context);
        RelativeLayout line = new RelativeLayout(this.context);
        InfoItemView prefixView = new InfoItemView(this.context, Strings.messageTextSize, -1, Strings.labelPrefix);
        prefixView.setId(10011);
        line.addView(prefixView, new RelativeLayout.LayoutParams(-2, -2));
        InfoItemView messageView = new InfoItemView(this.context, Strings.messageTextSize, -1, message);
        messageView.setId(10012);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-2, -2);
        messageParams.addRule(1, 10011);
        line.addView(messageView, messageParams);
        InfoItemView suffixView = new InfoItemView(this.context, Strings.messageTextSize, -1, Strings.labelSuffix);
        RelativeLayout.LayoutParams suffixParams = new RelativeLayout.LayoutParams(-2, -2);
        suffixParams.addRule(1, 10012);
        line.addView(suffixView, suffixParams);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(-2, -2);
        lineParams.topMargin = Strings.messageMarginTop;
        lineParams.bottomMargin = Strings.messageMarginBottom;
        lineParams.addRule(13, -1);
        outer.addView(line, lineParams);
        outer.setId(10009);
        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(-2, -2);
        outerParams.leftMargin = DisplayUtil.toPixels(Strings.messageMarginHorizontal);
        outerParams.rightMargin = DisplayUtil.toPixels(Strings.messageMarginHorizontal);
        outerParams.addRule(14, -1);
        container.addView(outer, outerParams);
        this.addConfirmButton(container);
        this.present(container);
    }

    /**
     * Clearing current keeps showIfNeeded from reopening a dialog that has been closed.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        current = null;
    }

    /**
     * Key code 4 is consumed and never reaches the base handler; every other key is handled as
     * usual.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(keyCode == 4) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * While showing is not allowed, the dialog is only recorded in current; it is not displayed
     * until allowShow is true and show or showIfNeeded runs.
     */
    @Override
    public final void show() {
        if(allowShow) {
            super.show();
        } else {
            current = this;
        }
    }

    static {
        // Runs once at class load, and every dialog button shares this size.
        textSize = DisplayUtil.scaleTextSize(18);
    }
}
